package unnamed;

import com.autonavi.minimap.map.bmap.MapCache;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of raster tiles: one file per tile, named by its quadkey, under root. A file holds
 * int offsetX, int offsetY (big-endian) and then the image bytes. mode 0 is the app cache
 * directory, 1 external storage.
 */
public class FileTileCache
{
	public int mode = 0;
	protected File root;

	public void init(MapCache cache, File root)
	{
		this.root = root;
	}

	/**
	 * With create, missing parent directories are made and an empty file is created.
	 */
	public File getTileFile(String name, boolean create)
	{
		File file = new File(root, name);
		if (create && !file.exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return file;
	}

	public void saveTile(String name, byte[] data, int off, int len, int x, int y)
	{
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(getTileFile(name, true)));
			out.writeInt(x);
			out.writeInt(y);
			out.write(data, off, len);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
