/*
 * Each test sets up one source of the channel id and reads it back through SdkConfig.readAcid, so
 * each source is checked on its own on a fresh application.
 */
package com.fentenix.acid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.teldanex.proxy.dev.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel id (acid): the private file "acid" when present, else the apk's, else "999". */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
    private final Harness h = new Harness();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void channelFromTheAcidFileElse999() throws Exception {
        // This read happens before the file exists, so it checks the fallback value.
        assertEquals("999", SdkConfig.readAcid(app));
        try (OutputStream out = app.openFileOutput("acid", Context.MODE_PRIVATE)) {
            out.write("1024".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("1024", SdkConfig.readAcid(app));
    }

    @Test
    public void channelFromTheApksComment() throws Exception {
        File apk = new File(app.getCacheDir(), "app.apk");
        // A minimal zip whose archive comment carries the channel id. The single empty entry only
        // makes it a valid archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.setComment("2048");
        }
        // Points the package's sourceDir at that zip, so readAcid opens it as the apk.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        assertEquals("2048", SdkConfig.readAcid(app));
    }
}
