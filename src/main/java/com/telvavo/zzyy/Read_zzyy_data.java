/*
 * Indexes one package file that holds txt, lrc, mp3 and jpg entries back to back, then reads each
 * entry's bytes only when asked. The constructor stores the file and runs init_data, which walks
 * the entries once and records, for each type, where its content starts and how long it is, in
 * parallel arrays. Each getter then reopens the file, seeks to the stored offset and reads or
 * wraps that range, returning null for an index at or past the type's count. The data slots list
 * txt and lrc entries in file order, while mp3 and jpg entries write their own index onto a slot
 * by position.
 */
package com.telvavo.zzyy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;

public class Read_zzyy_data {
    /**
     * Parallel per-type tables: index k of an _adr array is the file offset where the kth entry of
     * that type starts after its leading tags, and the same index of the matching _length array is
     * its byte count. Each table holds 20 entries, and init_data stops scanning once one fills.
     */
    private int[] txt_adr = new int[20];
    private int[] lrc_adr = new int[20];
    private int[] mp3_adr = new int[20];
    private int[] jpg_adr = new int[20];
    private int[] txt_length = new int[20];
    private int[] lrc_length = new int[20];
    private int[] mp3_length = new int[20];
    private int[] jpg_length = new int[20];
    /**
     * Slots 0 to data_sum-1 hold txt and lrc entries in file order, with data_flag 1 or 2 and
     * data_num indexing that type's table. The kth mp3 or jpg entry sets mp3_num or jpg_num on
     * slot k, so these are paired by position, not by file order.
     */
    private Data[] data = new Data[20];
    private int txt_count = 0;
    private int lrc_count = 0;
    private int mp3_count = 0;
    private int jpg_count = 0;
    /**
     * Counts only txt and lrc entries, and this count bounds getdata.
     */
    private int data_sum = 0;

    public class Data {
        /**
         * data_flag stays 0 on a slot with no txt or lrc entry, and each -1 means no entry of that
         * kind was recorded for the slot.
         */
        public int data_flag = 0;
        public int data_num = -1;
        public int mp3_num = -1;
        public int jpg_num = -1;

        public Data() {
        }
    }

    /**
     * Leaves url null, the counts at zero and the slots uncreated; init_data does not run.
     */
    public Read_zzyy_data() {
    }

    public Read_zzyy_data(File url) {
        this.url = url;
        // The slots must exist before init_data runs, because it writes their fields directly.
        for (int i = 0; i < 20; i++) {
            this.data[i] = new Data();
        }
        init_data();
    }

    /**
     * The package file; every getter reopens it from here.
     */
    private File url = null;

    /*
     * Walks the entry chain of the package file. Each entry holds its own length,
     * a three-letter type at +10 and a title length at +15; the content follows the
     * title. Leading and trailing <...> tags and trailing newlines are skipped.
     * Scanning ends at the first entry that is not txt, lrc, mp3 or jpg.
     */
    private void init_data() {
        try (RandomAccessFile raf = new RandomAccessFile(this.url, "r")) {
            long fileLength = raf.length();
            raf.seek(9L);
            // The first entry's offset is the single byte at offset 9, so the first entry starts
            // within the first 256 bytes.
            int entry_start = raf.read();
            byte[] type = new byte[3];
            int data_count = 0;
            while (true) {
                raf.seek(entry_start);
                int entry_length = raf.readInt();
                long entryEnd = (long) entry_start + entry_length;
                // A length of zero or less would make the walk revisit the same entry forever, and
                // a length past the end of the file means a truncated entry, so either ends the
                // scan.
                if (entry_length <= 0 || entryEnd > fileLength) {
                    raf.close();
                    return;
                }
                raf.seek(entry_start + 10);
                raf.read(type, 0, 3);
                String str = new String(type, 0, 3, "utf-8");
                if (!str.equals("txt") && !str.equals("lrc") && !str.equals("mp3") && !str.equals("jpg")) {
                    raf.close();
                    return;
                }
                raf.seek(entry_start + 15);
                int title_length = raf.readInt();
                if (title_length < 0 || (long) entry_start + title_length + 25L > entryEnd) {
                    raf.close();
                    return;
                }
                // Content starts 25 bytes plus the title length after the entry start, and its
                // 4-byte length sits just before it. For example, entry_start 100 and title_length
                // 6 give index_start_data 131, with the length read at offset 127.
                int index_start_data = entry_start + title_length + 25;
                raf.seek(index_start_data - 4);
                int data_length = raf.readInt();
                int head_skip = 0;
                int text_att;
                // head_skip ends as the number of leading bytes taken by <...> blocks. For example,
                // "<a><b>hi" gives 6.
                while (true) {
                    raf.seek(index_start_data + head_skip);
                    if (raf.read() != '<') {
                        break;
                    }
                    head_skip++;
                    do {
                        raf.seek(index_start_data + head_skip);
                        text_att = raf.read();
                        head_skip++;
                    } while (text_att != '>' && text_att != -1);
                    // A '<' with no '>' before the end of the file ends the tag scan, and
                    // head_skip then counts every byte read.
                    if (text_att == -1) {
                        break;
                    }
                }
                raf.seek(entry_length + entry_start);
                int tail_skip = 1;
                // tail_skip walks back from the entry end over newlines and <...> blocks. It starts
                // at 1, so the decrement after the loop leaves the number of bytes skipped.
                while (true) {
                    raf.seek((entry_length + entry_start) - tail_skip);
                    text_att = raf.read();
                    if (text_att == '>') {
                        tail_skip++;
                        do {
                            raf.seek((entry_length + entry_start) - tail_skip);
                            text_att = raf.read();
                            tail_skip++;
                        } while (text_att != '<' && text_att != -1 && tail_skip <= entry_length);
                        if (text_att != '<') {
                            break;
                        }
                        continue;
                    }
                    if (text_att != '\n') {
                        break;
                    }
                    tail_skip++;
                }
                tail_skip--;
                // The stored range is the content minus its leading and trailing tags. For
                // example, data_length 50, head_skip 6 and tail_skip 2 give 42 bytes starting at
                // index_start_data + 6.
                long stored_length = (long) (data_length - head_skip) - tail_skip;
                // A negative range, or one running past the file, ends the scan before this entry
                // is recorded.
                if (stored_length < 0 || (long) index_start_data + head_skip + stored_length > fileLength) {
                    raf.close();
                    return;
                }
                // Each type is checked against its own table and against the slot it would write.
                // txt and lrc use the shared data_count, while mp3 and jpg use their own count. A
                // full table therefore ends the scan instead of writing past an array.
                if ((str.equals("txt") && (this.txt_count >= this.txt_adr.length || data_count >= this.data.length))
                        || (str.equals("lrc") && (this.lrc_count >= this.lrc_adr.length || data_count >= this.data.length))
                        || (str.equals("mp3") && (this.mp3_count >= this.mp3_adr.length || this.mp3_count >= this.data.length))
                        || (str.equals("jpg") && (this.jpg_count >= this.jpg_adr.length || this.jpg_count >= this.data.length))) {
                    raf.close();
                    return;
                }
                if (str.equals("txt")) {
                    this.txt_adr[this.txt_count] = index_start_data + head_skip;
                    this.txt_length[this.txt_count] = (int) stored_length;
                    this.data[data_count].data_flag = 1;
                    this.data[data_count].data_num = this.txt_count;
                    this.data_sum++;
                    this.txt_count++;
                    data_count++;
                } else if (str.equals("mp3")) {
                    // The kth mp3 marks slot k, whatever txt or lrc entry is already in that slot.
                    this.data[this.mp3_count].mp3_num = this.mp3_count;
                    this.mp3_adr[this.mp3_count] = index_start_data + head_skip;
                    this.mp3_length[this.mp3_count] = (int) stored_length;
                    this.mp3_count++;
                } else if (str.equals("lrc")) {
                    this.lrc_adr[this.lrc_count] = index_start_data + head_skip;
                    this.lrc_length[this.lrc_count] = (int) stored_length;
                    this.data[data_count].data_flag = 2;
                    this.data[data_count].data_num = this.lrc_count;
                    this.data_sum++;
                    this.lrc_count++;
                    data_count++;
                } else if (str.equals("jpg")) {
                    this.jpg_adr[this.jpg_count] = index_start_data + head_skip;
                    this.jpg_length[this.jpg_count] = (int) stored_length;
                    this.data[this.jpg_count].jpg_num = this.jpg_count;
                    this.jpg_count++;
                }
                // Entries are contiguous, so the next one begins right after this one's length.
                entry_start += entry_length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stored range as UTF-8 and removes every occurrence of a fixed string from the
     * text.
     */
    public String getTxt_data(int txtIds) {
        if (txtIds < this.txt_count) {
            try {
                String guanggao = "喜欢studysite.example，请把studysite.example告诉你QQ上的好友，多谢支持！示例学习(studysite.example)";
                RandomAccessFile raf = new RandomAccessFile(this.url, "r");
                int length = this.txt_length[txtIds];
                byte[] data_byte = new byte[length];
                raf.seek(this.txt_adr[txtIds]);
                raf.read(data_byte, 0, length);
                String txt_result = new String(data_byte, 0, length, "utf-8").replace(guanggao, "");
                raf.close();
                return txt_result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public MediaPlayer getMp3_data(int mp3Ids) {
        if (mp3Ids < this.mp3_count) {
            try (RandomAccessFile raf = new RandomAccessFile(this.url, "r")) {
                MediaPlayer mp3 = new MediaPlayer();
                // Plays straight from the package through its file descriptor, skipping the first
                // 38 bytes of the stored range. prepare runs synchronously and blocks until the
                // player is ready.
                mp3.setDataSource(raf.getFD(), this.mp3_adr[mp3Ids] + 38, this.mp3_length[mp3Ids] - 38);
                mp3.prepare();
                return mp3;
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to an extracted copy of the mp3 next to the package file
                try {
                    // If that fails, the entry's full stored range, including those 38 bytes, is
                    // written beside the package. The file name is the package name up to its
                    // first dot plus the index, so lesson.pkg with index 2 gives lesson2.mp3. A
                    // file that already exists is reused without being rewritten.
                    File fileParentDir = this.url.getParentFile();
                    String data_name = this.url.getName().split("\\.")[0];
                    String target_data_dir = fileParentDir.toString() + "/" + data_name + mp3Ids + ".mp3";
                    File target_data_file = new File(target_data_dir);
                    if (!target_data_file.exists()) {
                        PrintStream ps = new PrintStream(target_data_dir);
                        ps.write(getMp3ByteData(mp3Ids));
                        ps.close();
                    }
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(target_data_dir);
                    player.prepare();
                    return player;
                } catch (Exception l) {
                    l.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole stored range, unlike the direct player path, which starts 38 bytes in.
     */
    public byte[] getMp3ByteData(int mp3Ids) {
        if (mp3Ids < this.mp3_count) {
            try {
                RandomAccessFile raf = new RandomAccessFile(this.url, "r");
                int length = this.mp3_length[mp3Ids];
                byte[] mp3 = new byte[length];
                raf.seek(this.mp3_adr[mp3Ids]);
                raf.read(mp3, 0, length);
                raf.close();
                return mp3;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * SongLyric reads and parses its range in its constructor, so each call reads the file again.
     */
    public SongLyric getLrc_data(int lrcIds) {
        if (lrcIds < this.lrc_count) {
            return new SongLyric(this.url, this.lrc_adr[lrcIds], this.lrc_length[lrcIds]);
        }
        return null;
    }

    public Bitmap getJpg(int jpgIds) {
        if (jpgIds < this.jpg_count) {
            try {
                RandomAccessFile raf = new RandomAccessFile(this.url, "r");
                int length = this.jpg_length[jpgIds];
                byte[] jpg = new byte[length];
                raf.seek(this.jpg_adr[jpgIds]);
                raf.read(jpg, 0, length);
                raf.close();
                // BitmapFactory returns null when the bytes cannot be decoded, so a null here can
                // also mean bad image data.
                return BitmapFactory.decodeByteArray(jpg, 0, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public byte[] getJpgByte(int jpgIds) {
        if (jpgIds < this.jpg_count) {
            try {
                RandomAccessFile raf = new RandomAccessFile(this.url, "r");
                int length = this.jpg_length[jpgIds];
                byte[] jpg = new byte[length];
                raf.seek(this.jpg_adr[jpgIds]);
                raf.read(jpg, 0, length);
                raf.close();
                return jpg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getSum() {
        return this.data_sum;
    }

    /**
     * Slots at or past data_sum are not returned, even if an mp3 or jpg index was written to them.
     */
    public Data getdata(int num) {
        if (num < this.data_sum) {
            return this.data[num];
        }
        return null;
    }

    public int getTxtCount() {
        return this.txt_count;
    }

    public int getMp3Count() {
        return this.mp3_count;
    }

    public int getLrcCount() {
        return this.lrc_count;
    }

    public int getJpgCount() {
        return this.jpg_count;
    }
}
