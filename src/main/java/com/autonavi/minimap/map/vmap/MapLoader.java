/*
 * Runs as a thread started by ConnectionManager; run calls doRequest once. doRequest drops grids
 * the engine already holds, sends one GET through the view and feeds each read chunk to
 * onReceiveData, which strips the header and lets parsePackets hand each complete packet to the
 * engine. Each exit passes through onConnectionOver, which releases the grid names, takes this
 * loader off the head of the manager's queue and marks it canceled so the manager moves on. The
 * parse fields are reset per request and shared between the reading thread and forceClose.
 */
package com.autonavi.minimap.map.vmap;

import com.autonavi.minimap.util.ByteArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Downloads, in one request, the vector data of the grids queued in mapTiles and hands each grid
 * to the native engine. The response has the packet format of the raster loaders: a 10-byte
 * header whose first int is 0, then packets of short x, short y, int data length, one name-length
 * byte, the grid name and the data.
 */
public class MapLoader extends Thread
{
    /**
     * 64 KiB receive buffer, allocated per request and nulled in onConnectionOver; unparsed bytes
     * always sit at its start.
     */
    byte[] buffer;
    /**
     * Count of unparsed bytes at the start of buffer.
     */
    int receivedLength = 0;
    /**
     * Full size (9 + name + data) of the packet being assembled, or 0 while its header is not read
     * yet.
     */
    int packetLength = 0;
    /**
     * Compared with view.mapLevel in isRequestValid; once they differ, the request is dropped.
     */
    int level;
    boolean headerParsed = false;
    public Vector mapTiles = new Vector();
    /**
     * Set as soon as doRequest starts; ConnectionManager then force-closes this loader instead of
     * starting it again.
     */
    boolean requesting = false;
    private boolean canceled = false;
    VMapView view;
    /**
     * Creation time, reset by ConnectionManager when it starts the thread; it times both the 50 ms
     * start delay and the 90 s limit.
     */
    long startTime;

    public MapLoader(VMapView view)
    {
        this.view = view;
        startTime = System.currentTimeMillis();
    }

    public void addReuqestTiles(String grid)
    {
        mapTiles.addElement(grid);
    }

    public synchronized void cancel()
    {
        canceled = true;
    }

    public boolean isCancel()
    {
        return canceled;
    }

    public synchronized void forceClose()
    {
        // The read loop stops at its next chunk; onConnectionOver releases the grids and queue
        // slot at once.
        canceled = true;
        onConnectionOver();
    }

    boolean isRequestValid()
    {
        // True only while the view's level equals this loader's level and view.isAGridsInScreen
        // accepts the grid names.
        return level == view.mapLevel && view.isAGridsInScreen(new ArrayList(mapTiles));
    }

    /**
     * "&g=" and the grid names separated by ';', each after the first without the prefix it shares
     * with the first; null when there are none.
     */
    public String getGridParma()
    {
        StringBuffer sb = new StringBuffer();
        String first = "";
        for (int i = 0; i < mapTiles.size(); i++) {
            String item = (String) mapTiles.elementAt(i);
            if (i == 0) {
                first = item;
            } else {
                // Length of the prefix shared with the first name. Example: first 1302103, item
                // 1302112 match for five characters, so the result is &g=1302103;12.
                int pos = 0;
                while (pos < first.length() && pos < item.length() && first.charAt(pos) == item.charAt(pos))
                    pos++;
                item = item.substring(pos);
            }
            sb.append(item).append(';');
        }
        // doRequest returns earlier when the list is empty, so it never appends this null.
        if (sb.length() == 0)
            return null;
        // Drops the trailing ';'.
        sb.deleteCharAt(sb.length() - 1);
        return "&g=" + sb.toString();
    }

    public void doRequest()
    {
        requesting = true;
        // A stale request empties the whole manager queue and releases this loader's grids without
        // any network traffic.
        if (!isRequestValid()) {
            view.connectionManager.clear();
            onConnectionOver();
            return;
        }
        // Grids the engine already holds are not asked for again.
        for (int i = 0; i < mapTiles.size(); i++) {
            String grid = (String) mapTiles.get(i);
            if (view.nativeEngine != null && view.nativeEngine.a(grid)) {
                // i-- keeps the index on the element that slid into the removed slot.
                mapTiles.remove(i--);
                view.tileDownloadCtrl.removeRequest(grid);
            }
        }
        if (mapTiles.size() == 0) {
            onConnectionOver();
            return;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = view.getConnection("ac=rt&ua=pntTest32" + getGridParma());
            // Returning here still runs the finally block, which calls onConnectionOver.
            if (conn == null)
                return;
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            // A packet whose data exceeds 65536 - 9 - name bytes cancels the download in
            // parsePackets.
            buffer = new byte[65536];
            receivedLength = 0;
            packetLength = 0;
            headerParsed = false;
            byte[] chunk = new byte[1024];
            int n;
            // Ends at end of stream or once canceled; validity is rechecked for each chunk of up
            // to 1024 bytes, so a level change ends the download early.
            while (!canceled && (n = is.read(chunk)) >= 0) {
                if (!isRequestValid()) {
                    view.connectionManager.clear();
                    break;
                }
                onReceiveData(chunk, n);
            }
        } catch (IOException e) {
            // Network errors reach the view as code 1002; other exceptions are swallowed.
            view.OnException(1002);
        } catch (Exception e) {
        } finally {
            // Releases grids and the queue slot before the stream is closed.
            onConnectionOver();
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Synchronized with forceClose and onConnectionOver, so buffer cannot be nulled mid-copy; a
     * chunk arriving after that finds buffer null and cancels.
     */
    private synchronized void onReceiveData(byte[] data, int len)
    {
        view.clearException();
        // A chunk that does not fit the free space cancels instead of growing the buffer.
        if (buffer == null || len > buffer.length - receivedLength) {
            canceled = true;
            return;
        }
        System.arraycopy(data, 0, buffer, receivedLength, len);
        receivedLength += len;
        if (!headerParsed) {
            if (receivedLength < 10)
                return;
            // The header is consumed once; the rest slides to the front, e.g. 1024 bytes received
            // leaves 1014.
            if (ByteArrayUtil.readInt(buffer, 0) != 0) {
                canceled = true;
                return;
            }
            ByteArrayUtil.moveBytes(buffer, 10, buffer, receivedLength - 10);
            receivedLength -= 10;
            headerParsed = true;
        }
        parsePackets();
    }

    private void parsePackets()
    {
        while (true) {
            if (packetLength == 0) {
                if (receivedLength < 9)
                    return;
                // Bytes 0-3 hold the x and y shorts, unused here. Byte 8 is signed, so a name
                // length above 127 reads negative and cancels. Example: name 7, data 3000 gives
                // packetLength 3016.
                int nameLength = buffer[8];
                int dataLength = ByteArrayUtil.readInt(buffer, 4);
                if (nameLength < 0 || dataLength < 0 || dataLength > buffer.length - 9 - nameLength) {
                    canceled = true;
                    return;
                }
                packetLength = 9 + nameLength + dataLength;
            }
            // Wait for further chunks until the whole packet is in buffer.
            if (receivedLength < packetLength)
                return;
            int nameLength = buffer[8];
            // Decoded with the platform default charset.
            String grid = new String(buffer, 9, nameLength);
            view.nativeEngine.putGridData(grid, buffer, 9 + nameLength, packetLength - 9 - nameLength);
            view.tileDownloadCtrl.removeRequest(grid);
            view.postInvalidate();
            // Slides the remaining bytes to the front and loops, since one chunk can complete
            // several packets.
            ByteArrayUtil.moveBytes(buffer, packetLength, buffer, receivedLength - packetLength);
            receivedLength -= packetLength;
            packetLength = 0;
        }
    }

    synchronized void onConnectionOver()
    {
        buffer = null;
        packetLength = 0;
        receivedLength = 0;
        for (int i = 0; i < mapTiles.size(); i++)
            view.tileDownloadCtrl.removeRequest((String) mapTiles.get(i));
        // Polls only while this loader is the head, so a repeated call from forceClose and finally
        // does not remove another loader.
        if (view.connectionManager.loaderQueue.peek() == this)
            view.connectionManager.loaderQueue.poll();
        // Setting canceled ends ConnectionManager's wait loop for this loader.
        cancel();
        view.postInvalidate();
    }

    @Override
    public void run()
    {
        doRequest();
    }
}
