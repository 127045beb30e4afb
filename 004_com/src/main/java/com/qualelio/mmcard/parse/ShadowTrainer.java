/*
 * Builds an 8-value feature vector from a bitmap by splitting it into four quadrants and
 * measuring, for each one, the fraction of its columns and of its rows that hold any black
 * (0xff000000) pixel. init fixes attr_count at 8 and allocates attrs, so it must run before
 * train_to_array. The result is attrs itself, with the x then y coverage of each quadrant in the
 * order top-left, top-right, bottom-left, bottom-right.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

public class ShadowTrainer extends BaseTrainer
{
    public ShadowTrainer(String path)
    {
        super(path);
    }

    @Override
    public boolean init()
    {
        attr_count = 8;
        attrs = new double[attr_count];

        return true;
    }

    @Override
    public double[] train_to_array()
    {
        double[] ret = null;

        if(isValid())
        {
            int x_start[] = new int[4];
            int y_start[] = new int[4];
            int x_cnt[] = new int[4];
            int y_cnt[] = new int[4];
            int widths[] = new int[4];
            int heights[] = new int[4];

            x_start[0] = 0;
            x_start[1] = width / 2;
            x_start[2] = 0;
            x_start[3] = width / 2;

            y_start[0] = 0;
            y_start[1] = 0;
            y_start[2] = height / 2;
            y_start[3] = height / 2;

            // Odd sizes give the extra column to the right quadrants and the extra row to the
            // bottom ones. For example, width 7 gives widths 3 and 4, starting at x 0 and 3.
            widths[0] = width / 2;
            widths[1] = width - width / 2;
            widths[2] = width / 2;
            widths[3] = width - width / 2;

            heights[0] = height / 2;
            heights[1] = height / 2;
            heights[2] = height - height / 2;
            heights[3] = height - height / 2;

            int i = 0;
            int j = 0;
            for(i = 0; i < 4; i++)
            {
                // The break stops at the first black pixel, so each row adds at most 1 to its
                // quadrant's count; the column loop below does the same per column.
                for(j = y_start[i]; j < y_start[i] + heights[i]; j ++)
                {
                    for(int k = x_start[i]; k < x_start[i] + widths[i]; k++)
                    {
                        if(pixels[j * width + k] == 0xff000000)
                        {
                            y_cnt[i]++;
                            break;
                        }
                    }
                }

                for(int k = x_start[i]; k < x_start[i] + widths[i]; k++)
                {
                    for(j = y_start[i]; j < y_start[i] + heights[i]; j ++)
                    {
                        if(pixels[j * width + k] == 0xff000000)
                        {
                            x_cnt[i]++;
                            break;
                        }
                    }
                }
            }

            j = 0;
            for(i = 0; i < 4; i++)
            {
                // Each ratio lies in 0..1. If width or height is 1, the left or top quadrants have
                // size 0, and their ratios are 0/0.0, which is NaN.
                attrs[j++] = x_cnt[i] / (double)widths[i];
                attrs[j++] = y_cnt[i] / (double)heights[i];
            }

            ret = attrs;
        }
        else
        {
            // When the trainer is not valid, the method returns null.
            QualelioLog.getQualelioLog().loge("trainer is not valid, check if already setMaterial");
        }

        return ret;
    }
    public static void main(String[] args)
    {

    }


}
