package pl.fenvidor.pm.base.android.utils;

import java.io.File;
import java.io.Serializable;

/**
 * Narzędzia obsługi plików
 * 
 */
public final class FileUtils implements Serializable {
	private static final long serialVersionUID = -5708280003489924582L;

	private FileUtils() {
	}

	/**
	 * Usuwa rekurencyjnie plik lub katalog wraz z zawartością.
	 */
	public static boolean usunKatalog(File dir) {

		// Children are removed depth-first, because File.delete removes a directory only when it
		// is empty.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = usunKatalog(new File(dir, children[i]));
				// Deletion stops at the first failure; entries already removed stay removed.
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Usuwa wszystkie pliki i katalogi z katalogu przekazanego.
	 * 
	 * @param dir
	 *            katalog który zostanie wyczyszczony
	 * @return <code>true</code>, gdy pliki zostały usunięte poprawnie
	 */
	public static boolean wyczyscKatalog(File dir) {
		// dir itself is kept and only its contents are deleted. Plain files are deleted directly,
		// and subdirectories are deleted recursively.
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			boolean success;
			File file = new File(dir, children[i]);
			if (file.isFile()) {
				success = file.delete();
			} else {
				success = usunKatalog(file);
			}
			if (!success) {
				return false;
			}
		}
		return true;
	}

}
