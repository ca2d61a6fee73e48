/*
 * Tests installer parts: a card panel showing one child at a time, Unzip extracting entries into
 * the folder given with -C, and a BaseInstaller setting script permissions and keeping its window
 * open when closing is refused.
 */
package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ontool.app.DesignerWindows;

import org.junit.Assume;
import org.junit.Test;

public class InstallerTest {

  @Test
  public void cardPanelShowsOnlyTheChosenStep() {
    CardPanel p = new CardPanel();
    JLabel one = new JLabel("one"), two = new JLabel("two");
    p.add(one);
    p.add(two);
    p.showCard(two);
    assertFalse(one.isVisible());
    assertTrue(two.isVisible());
    p.showCard(one);
    assertTrue(one.isVisible());
    assertFalse(two.isVisible());
  }

  @Test
  public void unzipExtractsIntoTheTargetFolder() throws Exception {
    File dir = Files.createTempDirectory("unzip").toFile();
    File zip = new File(dir, "a.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    // A data-less directory entry, then a file inside it, then a file whose parent folders have no
    // entries of their own.
    out.putNextEntry(new ZipEntry("docs/"));
    out.putNextEntry(new ZipEntry("docs/readme.txt"));
    out.write("hello".getBytes("ISO-8859-1"));
    out.putNextEntry(new ZipEntry("lib/x/y.txt"));
    out.write("nested".getBytes("ISO-8859-1"));
    out.close();
    // The output folder follows -C with no space and doesn't exist yet.
    Unzip.main(new String[] { zip.toString(), "-C" + new File(dir, "out") });
    assertEquals("hello", new String(Files.readAllBytes(new File(dir, "out/docs/readme.txt").toPath()), "ISO-8859-1"));
    assertEquals("nested", new String(Files.readAllBytes(new File(dir, "out/lib/x/y.txt").toPath()), "ISO-8859-1"));
  }

  @Test
  public void scriptsBecomeExecutableAndClosingAsksFirst() throws Exception {
    // The installer is a window, so the test is skipped without a display.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    // The space in the folder name checks that such paths work.
    File dir = Files.createTempDirectory("install dir").toFile();
    new File(dir, "bin").mkdir();
    File script = new File(dir, "bin/run.sh");
    script.createNewFile();
    final BaseInstaller[] installer = new BaseInstaller[1];
    // The installer is built on the event thread; the array lets the inner class hand it back.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        installer[0] = new BaseInstaller() {};
      }
    });
    installer[0].installDir = dir.toString();
    installer[0].makeExecutable("bin", "run.sh");
    // Expects owner rwx and group and others r-x, which can only be read on a POSIX file system.
    assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(script.toPath())));

    // The close prompt gets the answer No, so the window must still be visible after the closing
    // event.
    DesignerWindows.answer("No");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        installer[0].dispatchEvent(new WindowEvent(installer[0], WindowEvent.WINDOW_CLOSING));
      }
    });
    assertTrue(installer[0].isVisible());
    // Frees the window that stayed open.
    installer[0].dispose();
  }
}
