package com.veltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptPhoneNumTest {

    @Test
    public void storedNumberDecodesBack() {
        // Repeated so any per-call variation in the stored form is exercised. Each result must
        // still decode back.
        for (int i = 0; i < 40; i++) {
            String stored = EncryptPhoneNum.getEncrypt("13800070000");
            assertNotEquals("13800070000", stored);
            assertEquals("13800070000", EncryptPhoneNum.getDecode(stored));
        }
    }

    @Test
    public void badInputGivesEmptyText() {
        // A 7-digit number, null input and text that can't be decoded all give "", never null.
        assertEquals("", EncryptPhoneNum.getEncrypt("1380000"));
        assertEquals("", EncryptPhoneNum.getEncrypt(null));
        assertEquals("", EncryptPhoneNum.getDecode("zz"));
        assertEquals("", EncryptPhoneNum.getDecode(null));
    }
}
