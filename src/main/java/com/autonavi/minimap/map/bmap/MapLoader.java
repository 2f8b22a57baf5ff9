/*
 * Downloads a batch of map tile images for one layer on its own thread and turns them into cached,
 * drawable tiles. run calls doRequest, which first serves any tile found in the file cache and
 * then requests the rest in one HTTP GET. The response arrives in 1 KB reads through
 * onConnectionRecieveData, which appends them to a 32 KB buffer, strips a 10-byte header once, and
 * hands off to parsePackets; each complete packet goes through parseTile to receiveTileData for
 * decoding and caching. The buffer, receivedLength, packetLength and headerParsed are shared
 * between these synchronized methods, and onConnectionOver resets them and ends every path.
 */
package com.autonavi.minimap.map.bmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

public class MapLoader extends Thread
{
    /**
     * Accumulates response bytes from index 0; receivedLength counts the valid bytes, and the
     * array is null outside an open connection.
     */
    byte[] buffer;
    int receivedLength = 0; //收的数据长度
    /**
     * Zero means the next packet's header has not been read yet; otherwise the full byte size of
     * the packet at the buffer start.
     */
    int packetLength = 0;  //包的长度
    int level;
    boolean headerParsed = false; //解析包头
    /**
     * Tile id strings still to fetch; doRequest removes the ones it finds in the file cache.
     */
    public Vector mapTiles = new Vector(); //http请求图快的id串
    boolean requesting = false;
	private boolean canceled = false; //是否释放
    BaseMapTileMapLayer layer;
    long startTime;
	long timestamp;

    public MapLoader(BaseMapTileMapLayer layer)  // 只是初始化，没有什么请求
    {
        this.layer = layer;
        startTime = System.currentTimeMillis();
    }

    // 收数据时调用，把收到的数据拆成一个个包, 每个完整的包交给parseTile保存和装图
	private synchronized void parsePackets()
	{
		// A packet's size comes from an int at offset 4 (image bytes) and a byte at offset 8 (name
		// length): 9 + name + data, so a 5-byte name with 1000 data bytes makes 1014.
		if (packetLength == 0) {
			if (receivedLength > 30) {
				byte numTiles = buffer[8];

				int dataLength = ByteUtils.readInt(buffer, 4);
				// Negative or oversized lengths set canceled, which makes the read loop in
				// doRequest stop.
				if (numTiles < 0 || dataLength < 0
						|| dataLength > buffer.length - 9 - numTiles) {
					canceled = true;
					return;
				}
				packetLength = 9 + numTiles + dataLength;
				parsePackets();
            }
        } else {
            if (receivedLength >= packetLength) {
                parseTile(buffer, 0, packetLength);
                // Moves the leftover bytes to the buffer start so the next packet begins at offset
                // 0; the recursion repeats until too few bytes remain.
                ByteUtils.moveBytes(buffer, packetLength, buffer, receivedLength - packetLength);
				receivedLength = (receivedLength - packetLength);
                packetLength = 0;
                parsePackets();
            }
        }
    }

    /**
     * Packet layout: short x at 0, short y at 2, int image length at 4, name length byte at 8,
     * then the name, then the image bytes; inconsistent lengths drop the packet without error.
     */
    synchronized void parseTile(byte[] packetData, int offset, int packetLength) {
        // 得到mapx和mapy的值
        int mapX = ByteUtils.readShort(buffer, offset);
        int mapY = ByteUtils.readShort(buffer, offset + 2);
        int packageLength = ByteUtils.readInt(buffer, offset + 4);
        int nameLength = packetData[offset + 4 + 4];
        if (nameLength < 0 || packageLength < 0
                || packageLength > packetLength - (4 + 4 + 1 + nameLength)) {
            return;
        }
        String imgName = new String(packetData, offset + 4 + 4 + 1, nameLength);
        receiveTileData(imgName, packetData, offset + 4 + 4 + 1 + nameLength,
                packageLength, mapX, mapY);
    }

	public void addReuqestTiles(String tile)
	{
		this.mapTiles.addElement(tile);
    }

    public synchronized void cancel() {
        this.canceled = true;
    }

	/* 真正的请求部分， 其中mapTiles是请求link的参数
	 */
	public void doRequest()
	{
		this.requesting = true ;
		if (!isRequestValid()) {
			this.layer.connectionManager.clear();
			onConnectionOver(this);
			return;
		}
		int k = 0;
		// Stepping i back after a removal is needed because Vector.remove shifts later ids down
		// one slot.
		for (int i = 0; i < this.mapTiles.size(); i++) {
			String imgId = (String) this.mapTiles.get(i);
			MapTile item = this.layer.mapCache.getFileTile(imgId);
			if (item != null) {
				this.mapTiles.remove(i);
				i--;
				k++;
				this.layer.tileLoader.removeRequest(imgId);
				if (this.layer.isGridInScreen(item)) {
					this.layer.mapCache.addMapTile(this.layer, item);
					this.layer.repaint();
				}
			}
		}
		// Every tile came from the cache, so no connection is opened.
		if (this.mapTiles.size() == 0) {
			onConnectionOver(this);
			return;
		}
		if (k > 0) {
			this.layer.repaint();
		}

		HttpURLConnection urlConn = null; //connection 
		InputStream is = null; //连接的输入流
		try {
			String url = "ac=rt&ua=pntTest32&sl=1";
			url = url + getGridParma();
			// 打开链接
			urlConn = this.layer.getConnection(url);
			// The finally block still runs onConnectionOver after this return.
			if (urlConn == null) {
				// 由finally结束本次连接
				return;
			}
			urlConn.setConnectTimeout(30000);
			urlConn.setRequestMethod("GET");
			is = urlConn.getInputStream();

			int nRead = 0;
			byte[] buffer = new byte[1024];
			if (!this.canceled) {
				this.onConnectionOpened(this);
				while ((nRead = is.read(buffer)) >= 0) {
					// Stops as soon as the map level changes, the tiles leave the screen, or the
					// loader is canceled.
					if (!isRequestValid() || this.canceled) {
						this.layer.connectionManager.clear();
						break;
					}

					onConnectionRecieveData(this, 0, buffer, nRead);
				}
			}

		} catch (IOException e) {
			this.layer.mapView.OnException(1002);
		} catch (Exception e) {
		} finally {
			try {
				// Runs on success, failure and early return, so loader state and pending requests
				// are always released.
				onConnectionOver(this);
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						this.layer.mapView.OnException(1002);
					}
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

    public synchronized void forceClose()
    {
        canceled = true;
        onConnectionOver(this);
    }

    // 取得所有的请求图片编号条件
	public String getGridParma()
	{
		// After the first id, each id loses the prefix it shares with the first one: "0123" then
		// "0130" gives "&g=0123;30". Returns null when there are no tiles.
		String url = null;
		StringBuffer sb = new StringBuffer();

		String oldParam = "";
		for (int i = 0; i < mapTiles.size(); i++) {
			String item = (String) mapTiles.elementAt(i);
			if (i == 0) {
				oldParam = item;
			} else {
				int pos = 0;
				while (pos < oldParam.length()
						&& oldParam.charAt(pos) == item.charAt(pos)) {
					pos++;
				}
				item = item.substring(pos, item.length());
			}
			sb.append(item + ";");
		}
		if (sb.length() > 0) {
			// Removes the trailing separator.
			sb.deleteCharAt(sb.length() - 1);
			url = "&g=" + sb.toString();
		}
		return url;
	}

	public boolean isCancel() {
		return canceled;
	}

	public boolean isRequestValid()
	{
		return this.level == this.layer.mapView.mapLevel
				&& this.layer.isAGridsInScreen(this.mapTiles);
	}

	public void onConnectionError(MapLoader loader, int code, String desc) {
		setStatusDesc(new StringBuilder().append("错误:").append(desc).toString());
	}

	public void onConnectionOpened(MapLoader loader)
    {
        // A fresh buffer and zeroed counters make header parsing start over for each connection.
        buffer = new byte[32768];
        packetLength = 0;
        receivedLength = 0;
        headerParsed = false;
		setStatusDesc("连接打开成功...");
    }

    /**
     * Can run twice (forceClose and the finally in doRequest); the queue is polled only while this
     * loader is at its head.
     */
    public synchronized void onConnectionOver(MapLoader loader) {
        buffer = null;
        packetLength = 0;
        receivedLength = 0;
        setStatusDesc(null);
        for (int i = 0; i < loader.mapTiles.size(); i++) {
            layer.tileLoader.removeRequest((String) loader.mapTiles.get(i));
		}
		if (layer.connectionManager.loaderQueue.peek() == this) {
			layer.connectionManager.loaderQueue.poll();
		}
		cancel();
		layer.repaint();
	}

    public synchronized void onConnectionRecieveData(MapLoader loader,
            int request, byte[] packetData, int packageLength)
    {
		layer.mapView.clearException();
		// The status shows the total before this chunk is added.
		setStatusDesc(
				new StringBuilder().append("已下载")
						.append(layer.tileCounter / 1000).append("KB")
						.toString());
		layer.tileCounter += packageLength;
		// A chunk that would overflow the fixed buffer cancels the loader rather than growing the
		// buffer.
		if (buffer == null || packageLength < 0
				|| packageLength > buffer.length - receivedLength) {
			loader.canceled = true;
			return;
		}
		System.arraycopy(packetData, 0, buffer, receivedLength, packageLength);
		receivedLength += packageLength;
		if (!headerParsed) {
			// 第一次开始收包的时候包头是10个字节
			if (receivedLength <= 10) {
				return;
			}
			int version = ByteUtils.readInt(buffer, 0);
			if (version != 0) {
                loader.canceled = true;
                return;
            }
			ByteUtils.moveBytes(buffer, 10, buffer, receivedLength - 10);
			receivedLength -= 10;
			packetLength = 0;
			headerParsed = true;
			parsePackets();
		}
		parsePackets();
	}

	// 走到这里的时候图片还没有处理，到这里处理图片，然后做些缓存出来保存，并且在图块中显示
	public synchronized void receiveTileData(String tileId, byte[] data,
			int offset, int datalength, int tileX, int tileY) {
		boolean strech = false;
		Bitmap bitmap = null;
		try {
			// A failed decode leaves bitmap null, so the tile is neither saved to disk nor shown.
			bitmap = BitmapFactory.decodeByteArray(data, offset, datalength);
		} catch (Exception e) {
		}
		if (bitmap != null) {
			layer.mapCache.diskCache.saveTile(tileId, data, offset, datalength, tileX, tileY);
			MapTile tile = new MapTile();
			tile.set(tileId, bitmap, tileX, tileY, strech);
			if (layer.isGridInScreen(tile)) {
				layer.mapCache.addMapTile(layer, tile);
				layer.repaint();
			}
		}
	}

	@Override
	public void run() {
		doRequest();
	}

    public void setStatusDesc(String status) {
    }
}
