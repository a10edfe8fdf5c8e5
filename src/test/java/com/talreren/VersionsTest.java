/*
 * Checks the module version calls from two sides: one test runs main in a fresh JVM on the same
 * classpath and expects exactly six well-formed version lines and an empty stderr, the other
 * expects the folder the engine is unpacked into to be writable only by its owner.
 */
package com.talreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.core.basic_structures.CoreModule;
import com.talreren.core.internal.DataUnzip;
import com.talreren.cvr.CaptureVisionRouterModule;
import com.talreren.dbr.BarcodeReaderModule;
import com.talreren.dip.ImageProcessingModule;
import com.talreren.license.LicenseModule;
import com.talreren.utility.UtilityModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class VersionsTest {
    /** Prints the six versions, as a caller on the built classpath would. */
    public static void main(String[] args) {
        System.out.println(CoreModule.getVersion());
        System.out.println(CaptureVisionRouterModule.getVersion());
        System.out.println(BarcodeReaderModule.getVersion());
        System.out.println(UtilityModule.getVersion());
        System.out.println(LicenseModule.getVersion());
        System.out.println(ImageProcessingModule.getVersion());
    }

    @Test
    void eachModuleGivesItsVersionAndTheEnginesFromAFreshStartWithNothingOnStderr() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // A child process gives a start with nothing loaded yet, so anything the first load writes
        // to stderr shows up in err.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), VersionsTest.class.getName()).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        assertEquals("", err);
        List<String> lines = out.lines().toList();
        List<String> modules = List.of("4.4.10.6444", "3.4.10.6444", "11.4.10.6444", "2.4.10.6444", "4.2.10.5754", "3.4.10.6444");
        assertEquals(6, lines.size());
        for (int i = 0; i < 6; i++) {
            // Each line must start with its expected version, in the order main prints them, with
            // the dots made literal for the regex, followed by a parenthesized text beginning with
            // Algorithm and two dot-separated numbers.
            assertTrue(lines.get(i).matches(modules.get(i).replace(".", "\\.") + "\\(Algorithm \\d+\\.\\d+.*\\)"), lines.get(i));
        }
    }

    @Test
    void theEngineIsLoadedFromAFolderOnlyItsUserMayWriteAndTmpKeepsItsRights() throws Exception {
        CoreModule.getVersion();
        Path tmp = Paths.get("/tmp");
        assertTrue(Files.getPosixFilePermissions(tmp).contains(PosixFilePermission.OTHERS_WRITE));
        // Takes the first folder below /tmp on the way to the target dir, so /tmp/a/b gives
        // /tmp/a, and checks the rights there, where /tmp's own world write must stop; this
        // assumes the target dir lies under /tmp.
        Path folder = tmp.resolve(tmp.relativize(Paths.get(DataUnzip.getTargetDir())).getName(0));
        Set<PosixFilePermission> rights = Files.getPosixFilePermissions(folder);
        assertFalse(rights.contains(PosixFilePermission.GROUP_WRITE) || rights.contains(PosixFilePermission.OTHERS_WRITE), folder + " " + rights);
    }
}
