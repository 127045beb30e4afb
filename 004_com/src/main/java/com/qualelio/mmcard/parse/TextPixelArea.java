/*
 * Represents a text region in a bitmap and splits it into parts. get_words_from_text cuts the
 * region into words at blank columns, trims each word vertically with horizontalResize, adds it to
 * a caller's list and then draws cyan borders. split_mimi_pass finds the two longest runs of inked
 * rows in a region and divides the region between them into an upper and a lower area. Both
 * methods read black as 0xff000000 and write marker colors into info.pixels.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

import java.util.List;

public class TextPixelArea extends PixelArea
{
    public TextPixelArea()
    {
    }

    public TextPixelArea(int xstart, int xend, int ystart, int yend)
    {
        super(xstart, xend, ystart, yend);
    }

    /**
     * Overloads PixelArea.isValid() rather than overriding it, and checks only minimum inclusive
     * sizes. For example, x 5..14 is 10 wide and passes a min_width of 10.
     */
    public Boolean isValid(float min_width, float min_height)
    {
        Boolean ret = true;

        if(x_end - x_start + 1 < min_width || y_end - y_start + 1 < min_height)
        {
            QualelioLog.getQualelioLog().loge( "invalid text:x:" + (x_end - x_start + 1) + " or y:" + (y_end - y_start + 1) + "expect longer than x:" + min_width + " or y:" + min_height);
            ret = false;
        }

        return ret;
    }

    /**
     * Each maximal run of inked columns becomes one WordPixelArea covering the full text height,
     * which horizontalResize then trims by rows. A single blank column is enough to separate two
     * words. For example, with columns 0..9 and ink in 1..3 and 5..9, column 4 closes the word
     * 1..3 and the inked last column closes 5..9. num_start/num_end copy the word x ranges for the
     * border pass. They are sized by width because each run takes at least one column.
     */
    public void get_words_from_text(BitMapInfo info, List<WordPixelArea> list)
    {
        int width = x_end - x_start + 1;
        int height = y_end - y_start + 1;

        QualelioLog.getQualelioLog().logd("get_words_from_bitmap width:" + width + ", height:" + height);

        int[] num_len = new int[width];
        int[] num_start = new int[width];
        int[] num_end = new int[width];
        int num_cnt = 0;

        int i = 0;
        int j = 0;
        // start_pos is the first column of the open word and is only meaningful while in_word is
        // 1.
        int in_word = 0;//上一个点是否在字符内
        int start_pos = -1;

        for(i = x_start; i <= x_end; i++)
        {
            boolean has_black = false;
            for(j = y_start; j <= y_end; j++)
            {
                if(info.pixels[j * info.width + i] == 0xff000000)
                {
                    has_black = true;
                    break;
                }
            }

            // On the last column, when it has black, the word reaching x_end is closed here. It
            // starts at x_end when no word was open.
            if(i == x_end && has_black)
            {
                num_start[num_cnt] = in_word == 1 ? start_pos : i;
                if(has_black)
                {
                    num_end[num_cnt] = i;
                }
                else
                {
                    num_end[num_cnt] = i - 1;
                }
                num_len[num_cnt] = num_end[num_cnt] - num_start[num_cnt] + 1;
                num_cnt++;

                WordPixelArea wordPixelArea = new WordPixelArea();
                wordPixelArea.x_start = in_word == 1 ? start_pos : i;
                if(has_black)
                {
                    wordPixelArea.x_end = i;
                }
                else
                {
                    wordPixelArea.x_end = i - 1;
                }
                wordPixelArea.y_start = y_start;
                wordPixelArea.y_end = y_end;
                wordPixelArea.horizontalResize(info);
                list.add(wordPixelArea);
            }

            if(in_word == 0 && has_black)
            {
                //发现字符开始，记录
                in_word = 1;
                start_pos = i;
            }
            else if(in_word == 1 && has_black == false)
            {
                //发现字符结束，记录
                in_word = 0;
                num_start[num_cnt] = start_pos;
                num_end[num_cnt] = i - 1;
                num_len[num_cnt] = num_end[num_cnt] - num_start[num_cnt] + 1;
                num_cnt++;

                WordPixelArea wordPixelArea = new WordPixelArea();
                wordPixelArea.x_start = start_pos;
                wordPixelArea.x_end = i - 1;
                wordPixelArea.y_start = y_start;
                wordPixelArea.y_end = y_end;
                wordPixelArea.horizontalResize(info);
                list.add(wordPixelArea);
            }
        }
        // Paints a cyan (0xff00ffff) column just left and just right of each word across the text
        // height. Words that start at column 0 or end at x_end are skipped, so both writes stay in
        // range. These pixels no longer match black in later scans.
        for(i = 0; i < num_cnt; i++)
        {
            for(j = y_start; j <= y_end; j++)
            {
                if(num_start[i] > 0 && num_end[i] < x_end)
                {
                    int index = j * info.width + num_start[i] - 1;
                    info.pixels[index] = 0xff00ffff;
                    index = j * info.width + num_end[i] + 1;
                    info.pixels[index] = 0xff00ffff;
                }
            }
        }
    }


    /**
     * Scans text_area rows for runs of inked rows, with no gap bridging, and keeps the two
     * longest: run 1 is the longest and run 2 the next, and a new longest run pushes the old one
     * down to run 2. Example with rows 0..29 and ink in 2..9 and 15..25: run 1 becomes 15..25 and
     * run 2 becomes 2..9, so area_mimi ends at (9+15)/2=12 and area_pass starts at 13. Both areas
     * take text_area's x range.
     */
    public static boolean split_mimi_pass(BitMapInfo info, TextPixelArea text_area, TextPixelArea area_mimi, TextPixelArea area_pass)
    {
        boolean ret = false;

        int height = info.height;
        int width = info.width;

        boolean black_meet = false;

        int max_word_start_1 = -1;
        int max_word_end_1 = -2;
        int max_word_start_2 = -1;
        int max_word_end_2 = -2;

        int tem_black_start = -1;

        int[] pixels = info.pixels;

        for(int j = text_area.y_start; j <= text_area.y_end; j++)
        {
            black_meet = false;

            for(int i = text_area.x_start; i <= text_area.x_end; i++)
            {
                if(pixels[j * width + i] == 0xff000000)
                {
                    black_meet = true;
                    break;
                }
            }

            if(black_meet)
            {
                //black point encountered

                //1,is the black text_area end line at same time
                if(j >= text_area.y_end)
                {
                    // An inked last row closes the open run at j, or counts as a one-row run when
                    // none was open.
                    if(tem_black_start == -1)
                    {
                        tem_black_start = j;
                    }

                    //arrive the end line
                    if(j - tem_black_start > max_word_end_1 - max_word_start_1)
                    {
                        max_word_start_2 = max_word_start_1;
                        max_word_end_2 = max_word_end_1;
                        max_word_start_1 = tem_black_start;
                        max_word_end_1 = j;
                    }
                    else if(j - tem_black_start > max_word_end_2 - max_word_start_2)
                    {
                        max_word_start_2 = tem_black_start;
                        max_word_end_2 = j;
                    }
                }
                else if(tem_black_start == -1)
                {
                    tem_black_start = j;
                }
            }
            else
            {
                if(tem_black_start != -1)
                {
                    // Both sides compare row counts: j - tem_black_start covers rows start..j-1,
                    // and the initial -1/-2 pair counts as 0 rows.
                    if(j - tem_black_start > max_word_end_1 - max_word_start_1 + 1)
                    {//find a new black area 1,record it
                        max_word_start_2 = max_word_start_1;
                        max_word_end_2 = max_word_end_1;

                        max_word_start_1 = tem_black_start;
                        max_word_end_1 = j - 1;
                    }
                    else if(j - tem_black_start > max_word_end_2 - max_word_start_2 + 1)
                    {//not new area 1.is new area 2?
                        max_word_start_2 = tem_black_start;
                        max_word_end_2 = j - 1;
                    }
                    tem_black_start = -1;
                }
            }
        }
        // Both runs must exist, so a region with fewer than two inked bands fails and no area is
        // written.
        if(max_word_start_1 >= 0 && max_word_end_1 >= 0 && max_word_start_2 >= 0 && max_word_end_2 >= 0)
        {
            ret = true;

            area_mimi.x_start = text_area.x_start;
            area_mimi.x_end = text_area.x_end;
            area_pass.x_start = text_area.x_start;
            area_pass.x_end = text_area.x_end;

            area_mimi.y_start = text_area.y_start;
            // Orders the two runs by start row so that the cut falls midway between the upper
            // run's end and the lower run's start. When they touch or overlap, the method returns
            // false after the x bounds and area_mimi.y_start have already been written.
            if(max_word_start_1 > max_word_start_2)
            {
                if(max_word_end_2 >= max_word_start_1)
                {
                    ret = false;
                    QualelioLog.getQualelioLog().logd("split failed1, max_word_start_1:" + max_word_start_1 + ", max_word_end_1" + max_word_end_1 + ",max_word_start_2" + max_word_start_2 + ",max_word_end_2" + max_word_end_2);
                }
                else
                {
                    area_mimi.y_end = (max_word_end_2 + max_word_start_1) / 2;
                    area_pass.y_start = (max_word_end_2 + max_word_start_1) / 2 + 1;
                }
            }
            else
            {
                if(max_word_end_1 >= max_word_start_2)
                {
                    ret = false;
                    QualelioLog.getQualelioLog().logd("split failed2, max_word_start_1:" + max_word_start_1 + ", max_word_end_1" + max_word_end_1 + ",max_word_start_2" + max_word_start_2 + ",max_word_end_2" + max_word_end_2);
                }
                else
                {
                    area_mimi.y_end = (max_word_end_1 + max_word_start_2) / 2;
                    area_pass.y_start = (max_word_end_1 + max_word_start_2) / 2 + 1;
                }
            }

            if(ret)
            {
                area_pass.y_end = text_area.y_end;

                //split mmcard passwd
                for(int i = 0; i < info.width; i++)
                {
                    // Draws a line at area_pass.y_start across the whole bitmap width, not only
                    // text_area. Its color is 0xff000001, one step off black, so later scans read
                    // it as non-black.
                    pixels[area_pass.y_start * width + i] = 0xff000001;
                }

                QualelioLog.getQualelioLog().logd("split height:" + height + ", width:" + width);
                QualelioLog.getQualelioLog().logd("split max_word_start_1:" + max_word_start_1 + ", max_word_end_1:" + max_word_end_1);
                QualelioLog.getQualelioLog().logd("split max_word_start_2:" + max_word_start_2 + ", max_word_end_2:" + max_word_end_2);

                QualelioLog.getQualelioLog().logd("split area_mimi.y_start:" + area_mimi.y_start + ", area_mimi.y_end:" + area_mimi.y_end);
                QualelioLog.getQualelioLog().logd("split area_pass.y_start:" + area_pass.y_start + ", area_pass.y_end:" + area_pass.y_end);
            }
        }
        else
        {
            QualelioLog.getQualelioLog().logd("invalid mimi_number and mimi_passwd area, max_word_start_1" + max_word_start_1 + ", max_word_end_1" + max_word_end_1 + ", max_word_start_2" + max_word_start_2 + ", max_word_end_2" + max_word_end_2);
            ret = false;
        }

        return ret;
    }

    public static void main(String[] args)
    {

    }


}
