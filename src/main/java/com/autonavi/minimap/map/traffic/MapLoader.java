/*
 * A thread that fetches one batch of traffic tiles for a TrafficMapTileLayer. doRequest serves
 * what it can from the file cache, sends the remaining names in one HTTP GET and feeds the
 * response, in 1024-byte chunks, to onConnectionRecieveData, which fills a 65535-byte buffer and
 * strips a 10-byte header. parseBuffer splits the rest into packets, and receiveTileData decodes
 * each into the layer's memory and file caches. doRequest ends through onConnectionOver on each
 * path, which releases the buffer, takes this loader off the ConnectionManager queue and cancels
 * it.
 */
package com.autonavi.minimap.map.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.util.ByteArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

/**
 * 地图连接
 */
public class MapLoader extends Thread {

    /**
     * 瓦片集合
     */
    public Vector       mapTiles      = new Vector();
    // 是否取消
    private boolean     cancelled     = false;
    /**
     * Received bytes not yet parsed; bufferLength counts them, and packetLength stays 0 until the
     * next packet's header has been read, then holds its full size.
     */
    byte[]              buffer;
    int                 bufferLength  = 0;
    int                 packetLength  = 0;
    boolean             headerParsed  = false;
    /**
     * 打开关闭
     */
    boolean             started       = false;
    long                startTime;
    int                 mapLevel;
    TrafficMapTileLayer trafficLayer;
    /**
     * ConnectionManager starts a task only once it is more than 50 ms past this time.
     */
    long                createTime;


    public MapLoader(TrafficMapTileLayer trafficLayer) {
        this.trafficLayer = trafficLayer;
        createTime = System.currentTimeMillis();
    }


    /**
     * A packet is 2 bytes X, 2 bytes Y, a 4-byte data length, a name length byte at offset 8, the
     * name, then the data, so its size is data length + name length + 9; e.g. 1000 data bytes and
     * a 12-byte name give 1021. The header is read only once over 30 bytes are buffered, and the
     * method recurses until the buffered packet is incomplete.
     */
    private synchronized void parseBuffer() {
        if (packetLength == 0) {
            if (bufferLength > 30) {
                byte nameLength = this.buffer[8];
                byte[] buff = this.buffer;
                int dataLength = ByteArrayUtil.readInt(buff, 4);
                // The sum is taken as long so a huge data length cannot wrap to a small value; a
                // packet too big for the buffer cancels the loader and discards what was buffered.
                if (nameLength < 0 || dataLength < 0
                        || (long) dataLength + nameLength + 9 > buff.length) {
                    cancelled = true;
                    bufferLength = 0;
                    packetLength = 0;
                    return;
                }
                packetLength = dataLength + nameLength + 9;
                parseBuffer();
            }
        } else {
            if (bufferLength >= packetLength) {
                parsePacket(buffer, 0, packetLength);
                // The bytes after the packet move to the front so the next packet starts at index
                // 0.
                ByteArrayUtil.moveBytes(this.buffer, packetLength, this.buffer, bufferLength
                        - packetLength);
                bufferLength -= packetLength;
                packetLength = 0;
                parseBuffer();
            }
        }
    }

    /**
     * 解析相关数据包
     * 
     * @param buffer 节点集合字节
     * @param offset 偏移量
     * @param length 长度量
     */
    synchronized void parsePacket(byte[] buffer, int offset, int length) {
        int read = offset;
        short X = ByteArrayUtil.readShort(this.buffer, read);
        read += 2;
        short Y = ByteArrayUtil.readShort(this.buffer, read);
        read += 2;
        int L = ByteArrayUtil.readInt(this.buffer, read);
        read += 4;// 数据包头
        byte type = buffer[read];
        read += 1;
        // The name occupies type bytes; the L data bytes after it go to receiveTileData.
        String name = new String(buffer, read, type);
        read += type;
        this.receiveTileData(name, buffer, read, L, X, Y);
    }

    /**
     * 添加瓦片
     * 
     * @param tileName 瓦片名称
     */
    public void addReuqestTiles(String tileName) {
        mapTiles.addElement(tileName);
    }

    /**
     * 取消操作
     */
    public synchronized void cancel() {
        cancelled = true;
    }

    /**
     * 执行
     */
    public void doRequest() {
        started = true;
        // A stale request (level changed, traffic off or tiles off screen) empties the whole
        // ConnectionManager queue, not only this task.
        if(!isRequestValid()){
            trafficLayer.connectionManager.clear();
            onConnectionOver(this);
            return;
        }
        int addFileTileCount = 0;
        // Tiles found in the file cache leave the request; i steps back so the element shifted
        // into slot i is not skipped. They enter the memory cache only if still on screen.
        for(int i=0;i<mapTiles.size();i++){
            String tileName = (String) mapTiles.get(i);
            MapTile tile = trafficLayer.tileCache.getFileTile(tileName);
            if(tile != null){
                mapTiles.remove(i);
                i--;
                addFileTileCount++;
                trafficLayer.tileLoader.removeTile(tileName);
                if(trafficLayer.isGridInScreen(tile)){
                    trafficLayer.tileCache.addMapTile(trafficLayer, tile);
                    trafficLayer.repaint();
                }
            }
        }
        if(mapTiles.size() == 0){
            onConnectionOver(this);
            return;
        }
        if(addFileTileCount > 0){
            trafficLayer.repaint();
        }
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            String toServerBody = "ac=rt" + "&ua=pntTest32" + "&sl="
                    + 0  + getGridParma();
            connection = trafficLayer.getConnection(toServerBody);
            if (connection == null) {
                // Returning here still runs the finally block, so onConnectionOver ends the task.
                return;
            }

            connection.setConnectTimeout(30000);
            connection.setRequestMethod("GET");
            stream = connection.getInputStream();
            if (cancelled) {
                return;
            }
            onConnectionOpened(this);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) >= 0) {
                // Checked before each chunk is handed on, so a level change or cancel stops the
                // download and clears all queued tasks.
                if (!isRequestValid()||cancelled) {
                    trafficLayer.connectionManager.clear();
                    break;
                }
                this.onConnectionRecieveData(this, 0, buffer, len);
            }
        } catch (IOException ex) {
            trafficLayer.mapView.OnException(1002);
        } catch (Exception ex) {
        } finally {
            try {
                onConnectionOver(this);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                        trafficLayer.mapView.OnException(1002);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 强连关闭
     */
    public synchronized void forceClose() {
        // ConnectionManager calls this on timeout and for a head task that is already running.
        cancelled = true;
        onConnectionOver(this);
    }

    /**
     * 获取Grid请求串
     * 
     * @return 请求串
     */
    public String getGridParma() {
        // Names after the first are shortened by the prefix they share with the first name, not
        // the previous one. Example: 1234567, 1234589, 1299 give &tronly=true&g=1234567;89;99; no
        // tiles give null.
        StringBuffer sb = new StringBuffer();
        String first = "";
        String tmp = "";
        for(int i=0;i<mapTiles.size();i++){
            tmp = (String) mapTiles.elementAt(i);
            if(i != 0){
                // 去掉与第一个瓦片名相同的前缀
                int dif = 0;
                while(dif < first.length()){
                    if(first.charAt(dif) == tmp.charAt(dif)){
                        dif++;
                    }else{
                        break;
                    }
                }
                tmp = tmp.substring(dif, tmp.length());
            } else {
                first = tmp;
            }
            sb.append(tmp+";");
        }
        String sg  = null;
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
            sg = "&tronly=true"  + "&g=" + sb.toString();
        }
        return sg;
    }

    public boolean isCancel() {
        return cancelled;
    }

    public boolean isRequestValid() {
        // Valid only while the map level matches, traffic display is on and the layer still
        // reports these tiles as on screen.
        if(this.mapLevel != trafficLayer.mapView.mapLevel){
            return false;
        }
        if(!trafficLayer.mapView.getTrafficState()){
            return false;
        }
        if(!trafficLayer.isAGridsInScreen(mapTiles)){
            return false;
        }
        return true;
    }

    public void onConnectionError(MapLoader loader, int code, String errorText) {
        setStatusDesc("错误:" + errorText);
    }

    public void onConnectionOpened(MapLoader loader) {
        buffer = new byte[65535];
        packetLength = 0;
        bufferLength = 0;
        headerParsed = false;
        setStatusDesc("连接打开成功...");
    }

    /**
     * 重写该方法
     * 
     * @param desc 连接状态<br>
     * [null]表示初始状态
     */
    public void setStatusDesc(String desc) {}

    public synchronized void onConnectionOver(MapLoader loader) {
        buffer = null;
        packetLength = 0;
        bufferLength = 0;
        setStatusDesc(null);
        // Pending names are removed from tileLoader, and the queue head is polled only if it is
        // this loader, so finishing never removes another task; cancel then ends
        // ConnectionManager's wait.
        for(int i=0;i<loader.mapTiles.size();i++){
            trafficLayer.tileLoader.removeTile((String)loader.mapTiles.get(i));
        }
        if (trafficLayer.connectionManager.taskQueue.peek() == this) {
            trafficLayer.connectionManager.taskQueue.poll();
        }
        this.cancel();
        trafficLayer.repaint();
    }

    public synchronized void onConnectionRecieveData(MapLoader loader,
            int connectionId, byte[] b, int length) {
        trafficLayer.mapView.clearException();
        // retryCount accumulates bytes received across calls; the status shows it in thousands of
        // bytes before this chunk is added.
        setStatusDesc("已下载" + (trafficLayer.retryCount / 1000) + "KB");
        trafficLayer.retryCount += length;
        // buffer is null before onConnectionOpened and after onConnectionOver, so late data is
        // refused here, as is any chunk that would overflow it.
        if (this.buffer == null || length < 0 || length > b.length
                || bufferLength + length > this.buffer.length) {
            loader.cancelled = true;
            return;
        }
        System.arraycopy(b, 0, this.buffer, bufferLength, length);

        bufferLength += length;
        if (!headerParsed) {
            int numMaps = 0;
            // The response starts with a 10-byte header whose first int must be 0; anything else
            // cancels the load, and nothing is parsed until more than 10 bytes have arrived.
            if (bufferLength > 10) {
                numMaps = ByteArrayUtil.readInt(this.buffer, 0);
                if (numMaps != 0) {
                    loader.cancelled = true;
                    return;
                }
                byte[] buff2 = this.buffer;
                byte[] buff = this.buffer;
                ByteArrayUtil.moveBytes(this.buffer, 10, this.buffer, this.bufferLength - 10);
                bufferLength -= 10;
                packetLength = 0;
                headerParsed = true;

            } else {
                return;
            }

            parseBuffer();
        }
        parseBuffer();
    }

    /**
     * 接收图层数据
     * 
     * @param tileName 图层名
     * @param buffer 数据
     * @param offect 偏移量
     * @param length 总长
     * @param x 偏移点x坐标
     * @param y 偏移点y坐标
     */
    public synchronized void receiveTileData(String tileName, byte[] buffer,
            int offect, int length, int x, int y) {
        Bitmap bitmap = null;
        // Decoding failures, including OutOfMemoryError, leave bitmap null and the packet is
        // dropped; a decoded tile is saved to the file store even when off screen, and its bitmap
        // is then recycled.
        if (length > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                try {
                    bitmap = BitmapFactory.decodeByteArray(buffer, offect,
                            length, options);
                } catch (OutOfMemoryError ex) {
                    bitmap = null;
                }
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                trafficLayer.tileCache.fileStore.saveTile(tileName, buffer, offect, length,
                        x, y);
                MapTile mapTile = new MapTile();
                mapTile.set(tileName, bitmap, x, y, false);
                if (trafficLayer.isGridInScreen(mapTile)) {
                    trafficLayer.tileCache.addMapTile(trafficLayer,mapTile);
                    trafficLayer.repaint();
                } else {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } else {
            // An empty packet still caches an on-screen tile with no bitmap under its name.
            MapTile mapTile = new MapTile();
            mapTile.set(tileName, null, x, y, false);
            if (trafficLayer.isGridInScreen(mapTile)) {
                trafficLayer.tileCache.addMapTile(trafficLayer,mapTile);
            }
        }
    }

    @Override
    public void run() {
        doRequest();
    }

}
