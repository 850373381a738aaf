package app.conference;

import com.belrozo.videobox.confapp.CmmUserList;

import java.io.File;

public final class ConfMisc {
    public static CmmUserList getUserList2() { return com.belrozo.videobox.conference.module.confinst.b_2.l().i().getUserList(); }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static String concatChar(String a, char b) {
        return a + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Directories also count as existing.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
