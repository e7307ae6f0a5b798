/*
 * Holds fixed byte arrays that callers turn into Strings with new String(...) as default values.
 * ApiUrlUpdater and ServerSearchThread use them as fallback addresses when no URL has been saved
 * in preferences.
 */
package cn.cydatix.online.smsapi;

class DefaultByteValues {

	protected static final byte[] emptyByteSlotA = {};
	protected static final byte[] emptyByteSlotB = {};
	protected static final byte[] emptyByteSlotC = {};
	protected static final byte[] emptyByteSlotD = {};
	protected static final byte[] emptyByteSlotE = {};
	protected static final byte[] emptyByteSlotF = {};
	protected static final byte[] emptyByteSlotG = {};
	/**
	 * ServerSearchThread.getServerAddress uses this when the url_server_searcher preference is
	 * absent.
	 */
	protected static final byte[] defaultServerSearchAddress = {};
	protected static final byte[] emptyByteSlotI = {};
	protected static final byte[] emptyByteSlotJ = {};
	protected static final byte[] emptyByteSlotK = {};
	protected static final byte[] emptyByteSlotL = {};
	protected static final byte[] emptyByteSlotM = {};
	protected static final byte[] emptyByteSlotN = {};
	/**
	 * ApiUrlUpdater.updateApiUrls fetches from this when the url_api_address preference is absent;
	 * a stored value from a successful update replaces it.
	 */
	protected static final byte[] defaultApiAddress = {};
    protected static final byte[] emptyByteSlotP = {};
    protected static final byte[] emptyByteSlotQ = {};
    protected static final byte[] emptyByteSlotR = {};
    protected static final byte[] emptyByteSlotS = {};
    protected static final byte[] emptyByteSlotT = {};
    protected static final byte[] emptyByteSlotU = {};
    protected static final byte[] emptyByteSlotV = {};
    protected static final byte[] emptyByteSlotW = {};
    protected static final byte[] emptyByteSlotX = {};
    protected static final byte[] emptyByteSlotY = {};
    protected static final byte[] emptyByteSlotZ = {};
    protected static final byte[] emptyByteSlotUpperA = {};
    protected static final byte[] emptyByteSlotUpperB = {};
    protected static final byte[] emptyByteSlotUpperC = {};
    protected static final byte[] emptyByteSlotUpperD = {};
    protected static final byte[] emptyByteSlotUpperE = {};
    protected static final byte[] emptyByteSlotUpperF = {};
    protected static final byte[] emptyByteSlotUpperG = {};
    protected static final byte[] emptyByteSlotUpperH = {};
    protected static final byte[] emptyByteSlotUpperI = {};
	
}
