/*
 * Turns an IinRecord's identify type and detection result into an int bit mask. Type 1, 3 or 4
 * sets bit 4 (16) and type 2 sets bit 5 (32). Result 1 sets bit 1, result 0 sets bits 1 and 0,
 * result 2 sets bit 0, and result 3 sets bit 2. A null record or unlisted values add nothing; for
 * example, type 2 with result 0 gives 32|2|1 = 35.
 */
package cn.cydatix.online.smsapi;

class WindowFlagMapper {
    /**
     *  获取window标识
     */
    public static int getWindowFlags(IinDatabaseHelper.IinRecord result) {
        int flags=0;
        if(result!=null){
            int identifyType=result.getIdentifyType();
            int detectResult=result.getResult();
            if (identifyType == 1 || identifyType == 3 || identifyType == 4) {
                flags |= 1 << 4;
            }else if(identifyType == 2){
                flags |= 1 << 5;
            }

            if (detectResult== 1) {
                flags |= 1 << 1;
            } else if (detectResult== 0) {
                flags |= (1 << 1) | 1;
            }else if(detectResult == 2){
                flags |= 1;
            }else if(detectResult == 3){
                flags |= 1 << 2;
            }
        }
        return flags;
    }
}
