/*
 * Computes a SHA-1 digest of the DER encoding of the X.509 certificate that signed the running
 * package and formats it with CodecUtil.bytesToHexWithColons. Any exception, from the package
 * lookup to the hashing, is swallowed and gives null.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

class SignatureUtil {

    /**
     * 获取SHA1校验值
     */
    protected static String getAppSignatureSha1(Context context) {
        String result = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            Signature[] sigs = packageManager.getPackageInfo(getPackageName(context), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; further signing certificates are ignored.
            Signature sig = sigs[0];
            byte[] byteSigs = sig.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteSigs);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(x509Certificate.getEncoded());
            result = CodecUtil.bytesToHexWithColons(digest);
        } catch (Exception e) {
        }
        return result;
    }

    protected static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
