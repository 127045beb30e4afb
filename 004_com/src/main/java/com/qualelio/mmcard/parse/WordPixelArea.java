package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

import java.util.List;

/**
 * Word-sized area cut from a text line at blank columns. It may hold several touching digits,
 * which get_nums_from_word cuts into digit boxes.
 */
public class WordPixelArea extends PixelArea
{
    public WordPixelArea()
    {
    }

    public WordPixelArea(int xstart, int xend, int ystart, int yend)
    {
        super(xstart, xend, ystart, yend);
    }

    @Override
    public Boolean isValid()
    {
        // Applies only the lower ratio bound, because words wider than a digit are still expected
        // and get split into digits later.
        if( (x_end - x_start > 0)
         && (y_end - y_start > 0)
         && !(NumPixelArea.MIN_DIGIT_X_Y_RATIO * (y_end - y_start + 1) > x_end - x_start + 1))
        {
            return true;
        }

        QualelioLog.getQualelioLog().logd("invalid word,width:" + (x_end - x_start + 1) + ",height:" + (y_end - y_start + 1));
        return false;
    }

    /**
     * Turns word boxes into digit boxes. A word no wider than MAX_DIGIT_X_Y_RATIO of its height
     * becomes one digit; a wider word is cut into equal slices as wide as the widest normal word,
     * capped at that ratio of the height, plus a final remainder. It needs at least two normal
     * words, with ratio from MIN_DIGIT_X_Y_NOT_1_RATIO to MAX_DIGIT_X_Y_RATIO, to learn the slice
     * width; otherwise it returns false.
     */
    public static boolean get_nums_from_word(BitMapInfo info, List<WordPixelArea> word_area, List<NumPixelArea> num_area)
    {
        int normal_cnt = 0;
        int width = 0;
        int height = 0;
        int max_width = 0;
        int i = 0;
        int pos = 0;

        // Normal words set max_width. Narrow "1"-like boxes and wide merged words are left out, so
        // they do not distort the slice width.
        for(i = 0; i < word_area.size(); i++)
        {
            width = word_area.get(i).x_end - word_area.get(i).x_start + 1;
            height = word_area.get(i).y_end - word_area.get(i).y_start + 1;
            if(height * NumPixelArea.MIN_DIGIT_X_Y_NOT_1_RATIO <= width
            && height * NumPixelArea.MAX_DIGIT_X_Y_RATIO >= width)
            {
                normal_cnt++;
                if(width > max_width)
                {
                    max_width = width;
                }
            }
        }

        if(normal_cnt < 2)
        {
            QualelioLog.getQualelioLog().logd("normal_cnt:" + normal_cnt + ", word_area.size:" + word_area.size());
            return false;
        }

        for(i = 0; i < word_area.size(); i++)
        {
            WordPixelArea word = word_area.get(i);
            width = word.x_end - word.x_start + 1;
            height = word.y_end - word.y_start + 1;

            // A word that fits is trimmed vertically again and copied into a digit box.
            if(height * NumPixelArea.MAX_DIGIT_X_Y_RATIO >= width)
            {
                word.horizontalResize(info);
                num_area.add(new NumPixelArea(word.x_start, word.x_end, word.y_start, word.y_end));
                continue;
            }

            // 过宽的区域按最大字符宽度切分
            pos = word.x_start;
            int real_max_width = max_width;
            if(max_width > height * NumPixelArea.MAX_DIGIT_X_Y_RATIO)
            {
                real_max_width = (int)(height * NumPixelArea.MAX_DIGIT_X_Y_RATIO);
            }
            while(word.x_end - pos + 1 > height * NumPixelArea.MAX_DIGIT_X_Y_RATIO)
            {
                NumPixelArea area = new NumPixelArea(pos, pos + real_max_width - 1, word.y_start, word.y_end);
                area.horizontalResize(info);
                num_area.add(area);
                pos += real_max_width;
            }
            // A remainder at least MIN_DIGIT_X_Y_RATIO of the height wide becomes the last digit;
            // a narrower one is dropped.
            if(word.x_end - pos + 1 >= height * NumPixelArea.MIN_DIGIT_X_Y_RATIO)
            {
                NumPixelArea area = new NumPixelArea(pos, word.x_end, word.y_start, word.y_end);
                area.horizontalResize(info);
                num_area.add(area);
            }
        }
        return true;
    }
}
