/*
 * Reads a text file from the app's assets into one string. readAsset opens the asset and hands the
 * stream to readStream, which reads it line by line and joins the lines. An open failure yields an
 * empty string, and a read failure yields whatever text was read before it.
 */
package cmcc.gz.gz10086.myZone.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetTextReader {

    public static String readAsset(Context context, String fileName) {
        AssetManager manager = context.getAssets();
        String content = "";
        try {
            // If the asset cannot be opened, the stack trace is printed and content stays "".
            InputStream is = manager.open(fileName);
            content = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    private static String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try
        {
            // With no charset given, InputStreamReader decodes with the platform default.
            reader = new BufferedReader(new InputStreamReader(is));
            String nextLine = null;
            while ( (nextLine = reader.readLine()) != null)
            {
                // readLine strips line terminators and nothing is added back, so "a\nb" becomes
                // "ab".
                builder.append(nextLine);
            }
        }
        catch (IOException e)
        {
            //:ignore
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the asset stream it wraps.
                    reader.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }
        return builder.toString();
    }
}
