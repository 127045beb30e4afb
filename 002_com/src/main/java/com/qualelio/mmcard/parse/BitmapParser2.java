/*
 * Reads digit strings from a card bitmap. getOneLineText and getTwoLineText first clean noise from
 * the pixels and mark out one or two text regions, then pass each region to getText. getText trims
 * the region, splits it into word areas and then character areas, and keeps the largest group of
 * characters with similar heights. It sends each character's pixels through doScanNum to the
 * shared static recognizer. Init must run first, because both entry points give up while the
 * recognizer is null. Any failing step breaks out of a do-while(false) block or returns early, so
 * callers get an empty string rather than an exception.
 */
package com.qualelio.mmcard.parse;

import android.graphics.Bitmap;

import com.qualelio.android.stat.QualelioLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapParser2 extends BaseBitmapParser {

    /**
     * Multiplied by the cleaned text area's width and height to form the arguments passed to
     * isValid; for example, a 500-pixel-wide area gives 200 for the x argument.
     */
    private static final float MIN_TEXT_SPAN_RATIO_X    = 0.40f;
    private static final float MIN_TEXT_SPAN_RATIO_Y    = 0.30f;

    /**
     * Gates every logd call; when false, logd does nothing.
     */
    public static boolean showLog = false;

    // 已保存的数字区域计数
    public static int aa = 0;

    /**
     * Its width sets the x-cleaning threshold, and its full extent bounds the starting text region
     * in both entry points.
     */
    private Bitmap bitMap;

    public BitmapParser2(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    /**
     * Static, so one recognizer is shared by every parser instance, and each Init call replaces
     * it.
     */
    public static Recognizer recoginzer = null;

    /**
     * The field is assigned before init runs, so it is non-null afterwards whatever init returns.
     */
    public static boolean Init(String model_file, String formats_file) {
        recoginzer = new Recognizer();
        return recoginzer.init(model_file, formats_file);
    }

    public static void logd(String msg) {
        if (showLog) {
            QualelioLog.getQualelioLog().logd(msg);
        }
    }

    /**
     * Builds the result by concatenating the recognized value of each character area in the chosen
     * height group. Every failure path gives an empty string, either by breaking out before
     * anything is appended or by returning directly.
     */
    private String getText(BitMapInfo bitMapInfo, TextPixelArea text_area) {
        String text = "";

        logd("getText text_area.x_start:" + text_area.x_start + ",text_area.x_end:" + text_area.x_end +
                ",text_area.y_start" + text_area.y_start + ", text_area.y_end" + text_area.y_end);
        // The threshold is 6% of the whole bitmap's width, not of the text area; a 640-pixel-wide
        // bitmap gives 38.4.
        float clean_x_radio = 0.06f;

        do {
            // Cleaning runs along x, then y, then x again with the same threshold; if any stage
            // returns false, the whole recognition is abandoned.
            if (!PixelArea.clean_x_axis(bitMapInfo, bitMap.getWidth() * clean_x_radio, text_area)) {
                logd("invalid bitMap when clean_x_axis");
                break;
            }
            bitMapInfo.saveBitmap("step5_clean_x");

            if (!PixelArea.clean_y_axis(bitMapInfo, 0, text_area)) {
                logd("invalid bitMap when clean_y_axis");
                break;
            }
            bitMapInfo.saveBitmap("step6_clean_y");

            if (!PixelArea.clean_x_axis(bitMapInfo, bitMap.getWidth() * clean_x_radio, text_area)) {
                logd("invalid bitMap when clean_x_axis");
                break;
            }
            bitMapInfo.saveBitmap("step7_clean_x");

            logd("bitMap width:" + bitMap.getWidth() + ",height:" + bitMap.getHeight());
            // The thresholds come from the area's bounds after cleaning, inclusive at both ends,
            // so an area spanning x 0..99 gives 100 * 0.40 = 40.
            if (!text_area.isValid((text_area.x_end - text_area.x_start + 1) * MIN_TEXT_SPAN_RATIO_X,
                    (text_area.y_end - text_area.y_start + 1) * MIN_TEXT_SPAN_RATIO_Y)) {
                logd("text_area invalid");
                break;
            }

            List<WordPixelArea> word_area_list = new ArrayList<WordPixelArea>();
            List<NumPixelArea> num_area_list = new ArrayList<NumPixelArea>();

            text_area.get_words_from_text(bitMapInfo, word_area_list);
            bitMapInfo.saveBitmap("step8_get_words");
            logd("word_area_list size1 is: " + word_area_list.size());

            for (int i = 0; i < word_area_list.size(); ) {
                logd("x_start:" + word_area_list.get(i).x_start + ",x_end:" + word_area_list.get(i).x_end +
                        ",y_start:" + word_area_list.get(i).y_start + ",y_end:" + word_area_list.get(i).y_end +
                        "width:" + (word_area_list.get(i).x_end - word_area_list.get(i).x_start + 1) + "height:" +
                        (word_area_list.get(i).y_end - word_area_list.get(i).y_start + 1));

                // 去掉宽度、高度超出太小比例的
                if (!word_area_list.get(i).isValid()) {
                    // 删除后索引不变，下一个元素移到当前位置
                    word_area_list.remove(i);
                    continue;
                }
                ++i;
            }
            logd("word_area_list size2 is: " + word_area_list.size());

            if (word_area_list.size() == 0) {
                logd("size of word_area_list is 0");
                break;
            }

            // Fills num_area_list with character areas taken from the word areas that survived
            // filtering.
            boolean result = WordPixelArea.get_nums_from_word(bitMapInfo, word_area_list, num_area_list);
            if (!result) {
                logd("invalid num_area_list");
                break;
            }
            logd("num_area_list size1 is: " + num_area_list.size());

            // Images are saved and the static counter is bumped before the validity filter, so the
            // count also includes areas removed just below.
            for (int i = 0; i < num_area_list.size(); ++i) {
                NumPixelArea areas = num_area_list.get(i);
                logd("areas: " + areas.x_start + "," + areas.x_end + "," + areas.y_start + "," + areas.y_end);
                bitMapInfo.saveAreaBitmap("scan_"+i, num_area_list.get(i));
                aa++;
            }

            for (int i = 0; i < num_area_list.size(); ) {
                // 去掉宽度、高度超出太小比例的
                if (!num_area_list.get(i).isValid()) {
                    // 删除后索引不变，下一个元素移到当前位置
                    num_area_list.remove(i);
                    continue;
                }
                ++i;
            }

            if (num_area_list.size() == 0) {
                logd("size of num_area_list is 0");
                break;
            }

            // 按高度分组，高度相近的区域归为一组
            ArrayList<ArrayList<NumPixelArea>> total_list = new ArrayList<ArrayList<NumPixelArea>>();
            ArrayList<NumPixelArea> area_list = new ArrayList<NumPixelArea>();
            area_list.add(num_area_list.get(0));
            total_list.add(area_list);

            // Each area is compared only with the first element of each existing group and joins
            // the first group whose height ratio lies in [0.6, 1.66]. For example, with a first
            // group led by height 20, a 30-high area joins it (1.5), a 12-high area joins (0.6),
            // and a 40-high area starts a new group (2.0).
            for (int i = 1; i < num_area_list.size(); ++i) {
                int height = num_area_list.get(i).y_end - num_area_list.get(i).y_start + 1;
                logd("num_area_list height:" +height+", size of total_list" + total_list.size());

                boolean array_exist = false;
                for (int j = 0; j < total_list.size(); ++j) {
                    ArrayList<NumPixelArea> tmp_area_list = total_list.get(j);
                    NumPixelArea tmp_area = tmp_area_list.get(0);
                    int height2 = tmp_area.y_end - tmp_area.y_start + 1;
                    if ((float) height / height2 >= 0.6 && (float) height / height2 <= 1.66) {
                        tmp_area_list.add(num_area_list.get(i));
                        array_exist = true;
                        break;
                    }
                }

                if (!array_exist) {
                    ArrayList<NumPixelArea> new_area_list = new ArrayList<NumPixelArea>();
                    new_area_list.add(num_area_list.get(i));
                    total_list.add(new_area_list);
                }
            }

            // 上面的步骤可能产成多个区域，直接取最大的一个的元素
            int max_list_cnt = 0;
            int max_list_index = 0;
            // The strict comparison keeps the earliest group on a tie, and group 0 always holds
            // the first character area.
            for (int i = 0; i < total_list.size(); ++i) {
                int tmp_cnt = total_list.get(i).size();
                logd("total_list element["+i+"] count:" +tmp_cnt);
                if (tmp_cnt > max_list_cnt) {
                    max_list_cnt = tmp_cnt;
                    max_list_index = i;
                }
            }

            logd("num_area_list valid count:"+max_list_cnt+", total count:"+num_area_list.size()+", sizeof total_list:"+total_list.size());
            // Rejects the image unless the largest group holds at least 60% of all areas. With 10
            // areas, a group of 6 passes, but a group of 5 fails because 6.0 > 5.
            if (num_area_list.size()*0.60 > max_list_cnt) {
                logd("too many invalid area in num_area_list, valid count:"+max_list_cnt+", toal count" + num_area_list.size());
                break;
            }

            // Groups are filled in the original list order, so the kept characters stay in
            // left-to-right list order.
            num_area_list = total_list.get(max_list_index);
            logd("num_area_list size2 is: " + num_area_list.size());

            float total_confidence = 0.0f;
            int scaned_cnt = 0;
            int doubt_cnt = 0;
            for (int i = 0; i < num_area_list.size(); ++i) {
                NumScanResult scan_result = new NumScanResult();

                // A recognizer failure logs an error and abandons the whole line at once.
                if (!doScanNum(bitMapInfo, num_area_list.get(i), scan_result)) {
                    QualelioLog.getQualelioLog().loge("error occured when doScanNum");
                    return "";
                }
                // The value is appended even when its confidence is low; a single doubtful
                // character does not remove it from the text.
                text += scan_result.value;
                // A confidence below 0.115 marks the character as doubtful. One doubtful character
                // is tolerated, the second returns an empty string, and doubtful characters are
                // left out of the average.
                if (scan_result.confidence < 0.115 ) {
                    if (doubt_cnt >= 1) {
                        logd("scan result value:" + scan_result.value + ", confidence:" + scan_result.confidence + ", scan result one word not convincable, rescan");
                        return "";
                    }
                    logd("scan result value:" + scan_result.value + ", confidence:" + scan_result.confidence + ", scan result one word not convincable");
                    ++doubt_cnt;
                } else {
                    ++scaned_cnt;
                    total_confidence += scan_result.confidence;
                    logd("scan result value:" + scan_result.value + ", confidence:" + scan_result.confidence);
                }
            }
            // Because a second doubtful character returns early, this case arises only when the
            // group holds exactly one character and that character was doubtful.
            if (scaned_cnt == 0) {
                logd("scan failed, scaned_cnt 0");
                return "";
            }
            // Averages over the confident characters only. For example, 0.13 and 0.12 plus one
            // doubtful 0.11 give (0.13 + 0.12) / 2 = 0.125, which passes the 0.1216 floor.
            total_confidence /= scaned_cnt;
            if (total_confidence < 0.1216) {
                logd("scan result not convincable, avg_confidence is: " + total_confidence + ", rescan");
                return "";
            }


            logd("scan result text is: " + text + ", avg_confidence is:" + total_confidence);
        } while (false);

        return text;
    }


    /**
     * Noise removal runs on the full bitmap before any region is chosen. The region then covers
     * every pixel, using inclusive end indices. The text from getText is accepted only if it is
     * long enough.
     */
    @Override
    public String getOneLineText() {
        String text = "";

        do {
            if (recoginzer == null) {
                logd("getOneLineText failed for BitmapParser not inited");
                break;
            }

            BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
            bitMapInfo.saveBitmap("step0_raw");
            if (!bitMapInfo.releaseSounds()) {
                logd("releaseSounds failed");
                break;
            }

            TextPixelArea text_area = new TextPixelArea(0,bitMap.getWidth() - 1,0,bitMap.getHeight() - 1);

            text = getText(bitMapInfo, text_area);

            if (text.length() < 8) { // 不足8个字符视为无效
                text = "";
            }
        } while(false);

        return text;
    }

    /**
     * Splits the cleaned bitmap into two text regions and reads each with getText on the same
     * bitMapInfo. Both results must meet their minimum lengths, and they are then joined with a
     * newline.
     */
    @Override
    public String getTwoLineText() {
        String text = "";

        do {
            if (recoginzer == null) {
                logd("getOneLineText failed for BitmapParser not inited");
                break;
            }

            BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
            bitMapInfo.saveBitmap("step0_raw");

            if (!bitMapInfo.releaseSounds()) {
                logd("releaseSounds failed");
                break;
            }

            TextPixelArea text_area = new TextPixelArea(0,bitMap.getWidth() - 1,0,bitMap.getHeight() - 1);
            // Default-constructed regions are handed to split_mimi_pass, and afterwards both must
            // pass isValid before either is read.
            TextPixelArea text_area_mimi = new TextPixelArea();
            TextPixelArea text_area_pass = new TextPixelArea();

            // 将mimi和pass分割到两个文字区域
            if (!TextPixelArea.split_mimi_pass(bitMapInfo, text_area, text_area_mimi, text_area_pass)) {
                logd("invalid bitMap when split_mimi_pass");
                break;
            }
            bitMapInfo.saveBitmap("step0_split_mimi_pass");


            if (!text_area_mimi.isValid() || !text_area_pass.isValid()) {
                logd("text_area_mimi or text_area_pass invalid");
                break;
            }

            String mimiText = getText(bitMapInfo, text_area_mimi);
            String passText = getText(bitMapInfo, text_area_pass);

            logd("getTwoLineText mimi:"+mimiText + ", pass:"+passText);

            if (mimiText.length() < 9 || passText.length() < 14) { // mimi至少9个字符, pass至少14个字符
                logd("getTwoLineText invalid result, mimi:"+mimiText + ", pass:"+passText);
                break;
            }

            text = mimiText + "\n" + passText;
        } while(false);

        return text;
    }

    /**
     * Copies the area's pixels row by row into a tightly packed width*height array and returns
     * whatever the recognizer returns. For example, an area with x 10..19 and y 5..24 is 10 wide
     * and 20 high, and its first pixel is read from source index 5 * bitmap width + 10.
     */
    boolean doScanNum(BitMapInfo bitMapInfo, NumPixelArea num_area, NumScanResult scan_result){
        boolean ret = true;

        do {
            int width = num_area.x_end - num_area.x_start + 1;
            int height = num_area.y_end - num_area.y_start + 1;

            int[] pixelsData = new int[width * height];
            for (int i = 0; i < height; ++i) {
                for (int j = 0; j < width; ++j) {
                    pixelsData[i * width + j] = bitMapInfo.pixels[((num_area.y_start + i) * bitMapInfo.width + num_area.x_start + j)];
                }
            }

            ret = recoginzer.recognize(pixelsData, width, height, scan_result);
        } while (false);

        return ret;
    }

    /**
     * Appends msg to a .txt file named after FileName in a fixed directory, writing its bytes in
     * the platform default charset. An exception from createNewFile is ignored, and nothing is
     * written if the stream cannot be opened.
     */
    public void saveFile(String FileName, String msg){
        File file = new File("/storage/sdcard0/scanimage/"+ FileName + ".txt");
        try {
            file.createNewFile();

        } catch (IOException e1) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        if (fOut == null) {
            return;
        }
        try {
            fOut.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
