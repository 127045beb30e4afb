/*
 * Turns a bitmap into a feature vector by cutting it into a rows-by-columns grid and giving each
 * pane's share of all black (0xff000000) pixels. init must succeed before train_to_array, because
 * init sizes attrs to rows*columns. train_to_array reads width, height and pixels from BaseTrainer
 * and returns attrs itself, so each call overwrites the array handed out by the previous one.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

public final class PanesTrainer extends BaseTrainer
{
    private int rows;
    private int columns;

    public PanesTrainer(String path)
    {
        super(path);
    }

    /**
     * Returns false for rows or columns below 1 and then leaves the grid size and attrs unchanged.
     */
    public boolean init(int rows, int columns)
    {
        boolean res = true;

        if( (rows < 1)
         || (columns < 1)
          )
        {
            res = false;
        }
        else
        {
            this.rows = rows;
            this.columns = columns;

            attr_count = this.rows * this.columns;
            attrs = new double[attr_count];
        }

        return res;
    }

    @Override
    public double[] train_to_array()
    {
        double[] ret = null;

        if(isValid())
        {
            int num_width = width;
            int num_height = height;
            int[] widths = new int[columns];//width for every pane
            int[] x_start = new int[columns];//start x coordinate for every pane
            int[] heights = new int[rows];//height for every pane
            int[] y_start = new int[rows];//start y coordinate for every pane
            int total_cnt = 0;
            int [][] cnt = new int[rows][columns];

            int i = 0;
            int j = 0;

            for(j = 0; j < columns; j++)
            {
                widths[j] = num_width / columns;
            }

            // Gives the remainder pixels to the first panes. For example, width 10 with 3 columns
            // gives widths 4,3,3 starting at x 0,4,7; heights are split the same way below.
            for(j = 0; j < num_width % columns; j++)
            {
                widths[j] = widths[j] + 1;
            }

            x_start[0] = 0;
            for(j = 1; j < columns; j++)
            {
                x_start[j] = x_start[j - 1] + widths[j - 1];
            }

            //y axis
            for(j = 0; j < rows; j++)
            {
                heights[j] = num_height / rows;
            }

            for(j = 0; j < num_height % rows; j++)
            {
                heights[j] = heights[j] + 1;
            }

            y_start[0] = 0;
            for(j = 1; j < rows; j++)
            {
                y_start[j] = y_start[j - 1] + heights[j - 1];
            }

            // The panes tile the bitmap without overlap, so each black pixel is counted in exactly
            // one pane. pixels is row-major with stride num_width.
            for(j = 0; j < rows; j++)
            {
                for(int k = 0; k < columns; k++)
                {
                    for(int m = y_start[j]; m < y_start[j] + heights[j]; m++)
                    {
                        for(int n = x_start[k]; n < x_start[k] + widths[k]; n++)
                        {
                            if(pixels[m * num_width + n] == 0xff000000)
                            {
                                cnt[j][k]++;
                                total_cnt++;
                            }
                        }
                    }
                }
            }

            i = 0;
            for(j = 0; j < rows; j++)
            {
                for(int k = 0; k < columns; k++)
                {
                    // The fractions sum to 1. If the bitmap has no black pixel, total_cnt is 0 and
                    // every entry becomes 0/0.0, which is NaN.
                    attrs[i++] = cnt[j][k] / (double)total_cnt;
                }
            }

            ret = attrs;
        }
        else
        {
            // When the trainer is not valid, the method returns null and attrs is not touched.
            QualelioLog.getQualelioLog().loge("trainer is not valid, check if already setMaterial");
        }

        return ret;
    }

    public static void main(String[] args)
    {
    }
}
