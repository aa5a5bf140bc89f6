/*
 * Parses LRC-style lyrics, from a whole UTF-8 file or from a byte range of a package, into a map
 * from millisecond time to line text, plus title, artist, album and offset tags. Both constructors
 * pass lines to dealLine and set valid only once reading finishes. Every lookup adds the offset to
 * the time it is given. get returns the text of the latest time not after that point, and
 * getIndex, getOffset and getNextTime use the sorted times from getAllTimes to find the current
 * line, the time into it and its duration.
 */
package com.telvavo.zzyy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class SongLyric {
    private String title = "";
    private String artist = "";
    private String album = "";
    private long offset = 0;
    private long maxTime = 0;
    /**
     * Keyed by time in milliseconds; a HashMap keeps no order, so sorted order comes only from
     * getAllTimes.
     */
    private Map<Long, String> lrcs = new HashMap<>();
    private boolean valid = false;

    public SongLyric(String url) {
        File file = new File(url);
        boolean exists = file.exists();
        // A missing file leaves valid false and nothing parsed; try-with-resources accepts the
        // null reader.
        try (BufferedReader br = exists ? new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8")) : null) {
            if (exists) {
                while (true) {
                    String line = br.readLine();
                    if (line != null) {
                        dealLine(line);
                    } else {
                        br.close();
                        this.valid = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception");
        }
    }

    public SongLyric(File url, int start, int length) {
        try (RandomAccessFile raf = new RandomAccessFile(url, "r")) {
            byte[] lrc = new byte[length];
            raf.seek(start);
            raf.read(lrc, 0, length);
            String lrc_str = new String(lrc, 0, length, "utf-8");
            // Lines are split on '\n' only, so a '\r' stays at the end of a line except where the
            // line is trimmed.
            String[] arrays = lrc_str.trim().split("\n");
            String hasread = "";
            String guanggao = "喜欢studysite.example，请把studysite.example告诉你QQ上的好友，多谢支持！示例学习(studysite.example)";
            for (int i = 0; i < arrays.length; i++) {
                if (i == 0) {
                    hasread = arrays[i].replace(guanggao, "");
                    // A first line without a tag continues on the next line
                    if (i + 1 < arrays.length && !arrays[i + 1].trim().startsWith("[")) {
                        hasread = hasread.trim() + arrays[i + 1].trim();
                        i++;
                    }
                } else {
                    hasread = arrays[i];
                }
                // Lines whose trimmed text ends in "]" are skipped here, which drops header tags
                // such as [ti:...] and time tags with no text, so title, artist and album usually
                // stay empty with this constructor.
                if (!hasread.trim().endsWith("]") && !hasread.trim().equals("")) {
                    dealLine(hasread);
                }
            }
            // valid is set even when no line produced an entry.
            this.valid = true;
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public boolean isValid() {
        return this.valid;
    }

    public long getMaxTime() {
        return this.maxTime;
    }

    public void setMaxTime(long time) {
        this.maxTime = time;
    }

    /**
     * Finds the largest time not after ls plus offset. For times 0, 5000 and 9000 and ls 6000,
     * curr ends at 5000. Before the first time, curr stays -1, which has no entry unless some line
     * parsed to -1.
     */
    public String get(long ls) {
        long time = ls + this.offset;
        Long curr = -1L;
        for (Long l : this.lrcs.keySet()) {
            if (l > time) {
                l = curr;
            } else if (l < curr) {
                l = curr;
            }
            curr = l;
        }
        return this.lrcs.get(curr);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        Long[] ts = getAllTimes();
        for (Long l : ts) {
            sb.append(this.lrcs.get(l));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Reads "mm:ss.xx" with hundredths of a second: "01:02.50" gives 60000 + 2000 + 500 = 62500. A
     * missing part throws from the array index or from parseInt.
     */
    public static long strToLong(String timeStr) {
        String[] s = timeStr.split(":");
        int min = Integer.parseInt(s[0]);
        String[] ss = s[1].split("\\.");
        int sec = Integer.parseInt(ss[0].trim());
        int mill = Integer.parseInt(ss[1].trim());
        return (min * 60 * 1000) + (sec * 1000) + (mill * 10);
    }

    /**
     * Formats milliseconds as mm:ss and drops the fraction: 62500 becomes 62 s, giving "01:02".
     * Minutes stop at 99 while the seconds are kept, so 6000 s shows "99:00".
     */
    public static String longToString(long ts) {
        int time = (int) ts / 1000;
        int sec = time % 60;
        int min = time / 60;
        if (min > 99) {
            min = 99;
        }
        StringBuffer str = new StringBuffer();
        str.append(min < 10 ? "0" + min + ":" : min + ":");
        str.append(sec < 10 ? "0" + sec : String.valueOf(sec));
        return str.toString();
    }

    private void dealLine(String line) {
        if (line != null && !line.equals("")) {
            if (line.startsWith("[ti:")) {
                // The substring drops the tag prefix and the line's final character.
                this.title = line.substring(4, line.length() - 1);
            } else if (line.startsWith("[ar:")) {
                this.artist = line.substring(4, line.length() - 1);
            } else if (line.startsWith("[al:")) {
                this.album = line.substring(4, line.length() - 1);
            } else if (line.startsWith("[offset:")) {
                this.offset = Long.parseLong(line.substring(8, line.length() - 1));
            } else if (!line.matches("\\[[A-Za-z]+:.*")) {
                // Other header tags, such as [by:] or [re:], hold no time and are skipped.
                // When a line has several tags, only the first sets the time, and the text is
                // whatever follows the last "]". A repeated time replaces the earlier text.
                String[] data = line.split("]");
                // For "[00:12.30]hi", data[0] is "[00:12.30", the time is 12300 and the text is
                // "hi".
                long time = strToLong(data[0].substring(1));
                String s = data.length > 1 ? data[data.length - 1] : "";
                this.lrcs.put(time, s);
                // maxTime keeps the largest time parsed so far, unless setMaxTime changes it.
                if (this.maxTime > time) {
                    time = this.maxTime;
                }
                this.maxTime = time;
            }
        }
    }

    public Long[] getAllTimes() {
        Long[] ts = new Long[this.lrcs.size()];
        int index = 0;
        for (Long l : this.lrcs.keySet()) {
            ts[index++] = l;
        }
        // Exchange sort into ascending order, which costs O(n²) on each call; getIndex, getOffset
        // and getNextTime each call it again.
        for (int i = 0; i < ts.length - 1; i++) {
            for (int j = i; j < ts.length; j++) {
                if (ts[i] > ts[j]) {
                    Long tmp = ts[i];
                    ts[i] = ts[j];
                    ts[j] = tmp;
                }
            }
        }
        return ts;
    }

    /**
     * Returns the index of the last time not after ls plus offset. It returns 0 when that point is
     * before the second time, and -1 for an empty map. For times 0, 5000 and 9000 with ls 6000,
     * the result is 1.
     */
    public int getIndex(long ls) {
        Long[] ts = getAllTimes();
        int i = 0;
        while (true) {
            if (i >= ts.length - 1) {
                i = ts.length - 1;
                break;
            }
            if (ts[i + 1] > ls + this.offset) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Milliseconds since the current line began: 6000 - 5000 = 1000 in the example above. An empty
     * map gives 0.
     */
    public int getOffset(long ls) {
        Long[] ts = getAllTimes();
        int index = getIndex(ls);
        if (index >= ts.length || index < 0) {
            return 0;
        }
        return (int) ((this.offset + ls) - ts[index]);
    }

    /**
     * Duration of the current line until the next one: 9000 - 5000 = 4000 in the example above. It
     * is 0 on the last line or with an empty map.
     */
    public int getNextTime(long ls) {
        Long[] ts = getAllTimes();
        int index = getIndex(ls);
        if (index < ts.length - 1) {
            return (int) (ts[index + 1] - ts[index]);
        }
        return 0;
    }
}
