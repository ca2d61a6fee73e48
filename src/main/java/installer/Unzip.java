/*
 * Extracts a zip archive to disk, from main or unzip(String[]) with the archive path and an
 * optional second argument, or from one string split on whitespace into that array. Each entry
 * name passes through entryFile, which places it under the output directory and rejects any that
 * escape it. A directory entry only creates folders; a file entry is copied from the stream in
 * 512-byte chunks.
 */
package installer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class
Unzip {
	private static final boolean
	DEBUG= false;

	public static void main(String[] args) throws IOException {
		unzip(args);
	}

	public static void unzip(String args) throws IOException {
		StringTokenizer st= new StringTokenizer(args);
		Vector v= new Vector();
		while(st.hasMoreTokens()) {
			v.add(st.nextToken());
		}
		// "a.zip -C/tmp/out" becomes {"a.zip", "-C/tmp/out"}.
		String[] flat= (String[])v.toArray(new String[1]);
		unzip(flat);
	}

	public static void unzip(ZipInputStream zin, String entryName, String outDir) 
	throws IOException {
		// File name ending in "/" represents a directory
		if(entryName.endsWith("/")) {
			// Appending "dummy" lets entryFile check the path while getParentFile yields the
			// directory itself: "docs/" becomes outDir/docs/dummy, whose parent is outDir/docs.
			File dir = entryFile(
				outDir, entryName + "dummy"
			).getParentFile();
			dir.mkdirs();
			return;
		}
		// Archives need not list a file's folders, so they are made here.
		File file = entryFile(outDir, entryName);
		file.getParentFile().mkdirs();
		FileOutputStream fout = new FileOutputStream(file);
		byte[] b = new byte[512];
		int len = 0;
		try {
			// read returns -1 at the end of the current entry, not of the archive.
			while ((len = zin.read(b)) != -1) {
				fout.write(b, 0, len);
			}
		} finally {
			fout.close();
		}
	}

	/**
	 * Canonical paths resolve ".." and links, so an entry such as "../x" landing outside outDir is
	 * rejected. The trailing separator stops "/out" from matching "/out2".
	 */
	private static File entryFile(String outDir, String entryName) throws IOException {
		String basePath = new File(outDir + File.separator).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		File target = new File(outDir + File.separator + entryName);
		String targetPath = target.getCanonicalPath();
		// The second test accepts the base itself: a target of "/out" plus "/" equals the base
		// "/out/".
		if (!targetPath.startsWith(basePath)
				&& !(targetPath + File.separator).equals(basePath)) {
			throw new IOException(
				"zip entry outside target directory: " + entryName
			);
		}
		return target;
	}

	public static void unzip(String[] args) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(
			new FileInputStream(args[0])
		);
		ZipInputStream zin = new ZipInputStream(bis);
		ZipEntry ze;
		String outDir= ".";
		// Extraction happens only with exactly two arguments. "-C/tmp/out" extracts everything
		// into "/tmp/out"; any other second argument is taken as an entry name, and entries are
		// extracted into "." up to and including that one.
		if(args.length == 2) {
			if (args[1].startsWith("-C")) {
				outDir= args[1].substring(2);
				while ( (ze = zin.getNextEntry()) != null) {
					unzip(zin, ze.getName(), outDir);
				}
			}
			else {
				while ((ze = zin.getNextEntry()) != null) {
					if(args.length > 1 && ze.getName().equals(args[1])) {
						unzip(zin, args[1], outDir);
						break;
					}
					unzip(zin, ze.getName(), outDir);
				}
			}
		}
		zin.close();
	}
}
