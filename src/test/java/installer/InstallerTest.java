package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;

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
    out.putNextEntry(new ZipEntry("docs/"));
    out.putNextEntry(new ZipEntry("docs/readme.txt"));
    out.write("hello".getBytes("ISO-8859-1"));
    out.close();
    Unzip.main(new String[] { zip.toString(), "-C" + new File(dir, "out") });
    assertEquals("hello", new String(Files.readAllBytes(new File(dir, "out/docs/readme.txt").toPath()), "ISO-8859-1"));
  }
}
