/*
 * Holds an inclusive pixel rectangle over a BitMapInfo and trims it to its main run of ink.
 * horizontalResize and clean_y_axis scan rows, and clean_x_axis scans columns. Each marks a line
 * as inked when any pixel in the cross range equals opaque black 0xff000000, joins inked lines
 * across short blank gaps, keeps the longest run, paints the cut margins in a marker color and
 * shrinks the bounds. The painting changes info.pixels in place, so those margins no longer read
 * as black in later scans.
 */
package com.qualelio.mmcard.parse;

public class PixelArea
{
    /**
     * Bounds are inclusive on both ends and index info.pixels row-major as y * info.width + x, so
     * they must lie inside the bitmap.
     */
    public int x_start;
    public int x_end;
    public int y_start;
    public int y_end;

    public PixelArea()
    {
    }

    public PixelArea(int xstart, int xend, int ystart, int yend)
    {
        x_start = xstart;
        x_end = xend;
        y_start = ystart;
        y_end = yend;
    }

    /**
     * Needs at least two pixels along each axis, because a single row or column gives a difference
     * of 0. NumPixelArea overrides this with its own ratio rules.
     */
    public Boolean isValid()
    {
        return !(!(x_end - x_start > 0) || !(y_end - y_start > 0))
                ? true
                : false
                ;
    }

    /**
     * Trims y_start/y_end to the longest run of inked rows and bridges blank gaps of up to 15% of
     * the height. tem_black_start marks the open run and tem_white_start the first blank row after
     * it; each is -1 when unset. Example with rows 0..19 and ink in 2..8 and 11..15: the gap 9..10
     * never exceeds 0.15*20=3, so the run stays open, and the last row closes it as 2..15 using
     * tem_white_start 16.
     */
    public void horizontalResize(BitMapInfo info) {
    	boolean black_meet = false; //该行里是否遇到黑点
    	
    	// With -1 and -2, the kept length (end - start + 1) starts at 0, so any real run wins the
    	// first comparison.
    	int max_word_start = -1;
    	int max_word_end = -2;
    	int tem_black_start = -1; //作为标度
    	int tem_white_start = -1; //作为标度
    	   
    	int[] pixels = info.pixels;

    	for(int j = y_start; j <= y_end; j++) {
    		black_meet = false;
    		
    		for(int i = x_start; i <= x_end; i++) {
    			if(pixels[j * info.width + i] == 0xff000000) {
    				black_meet = true;
    				break;
    			}
    		}
    		
    		if(black_meet) {
    			// The last row closes any open run here because the loop ends with it. A lone
    			// inked last row is kept only when the current best run has at most one row.
    			if(j >= y_end) {
    				//最后一列
    		    	if(tem_black_start != -1) {
    		    		//有一个连续的全黑块
    		    		if(j - tem_black_start > max_word_end - max_word_start) {
    		    			max_word_end = j;
    		    			max_word_start = tem_black_start;
    		    		}
    		    	} else {
    		    		if(1 > max_word_end - max_word_start) {
    		    			max_word_end = j;
    		    			max_word_start = j;
    		    		}
    		    	}
    		    	break;
    			}
    			//重新发现黑点
    			tem_white_start = -1;   		
    			// Only the first inked row of a run sets its start. The gap reset just above keeps
    			// an open run going across a short blank stretch.
    			if(tem_black_start == -1) {
    				tem_black_start = j;
    			}
    		} else {
    			if(j >= y_end) {
    				//最后一列
    				if(tem_black_start != -1) {
    					if(tem_white_start != -1) {
    						//有一个连续的全白块
    						if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1) {
    			    			max_word_end = tem_white_start - 1;
    			    			max_word_start = tem_black_start;
    			    		}
    					} else {
    			    		if(j - tem_black_start > max_word_end - max_word_start + 1) {
    			    			max_word_end = j - 1;
    			    			max_word_start = tem_black_start;
    			    		}
    			    	}
    				}
    				
    				break;
    			} else if(tem_black_start != -1) {
    				if(tem_white_start != -1) {
    					//找到一个连续的全幅白块，继续找它的结束点
    					if(j - tem_white_start > 0.15 * (y_end - y_start + 1)) {
    						//找一个比较长的白块
    						if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1) {
    			    			max_word_end = tem_white_start - 1;
    			    			max_word_start = tem_black_start;
    			    		}
    						
    						tem_black_start = -1;
    						tem_white_start = -1;
    					}
    				} else {
    					//找到一个连续的全幅白块
    					tem_white_start = j;
    				}
    			}
    		}
    	}
    	
    	BitmapParser2.logd("horizontalResize max_word_start:" + max_word_start + ", max_word_end:" + max_word_end + "y_start:" + y_start + "y_end:" + y_end + "x_start:" + x_start + "x_end:" + x_end);
    	
    	// max_word_start > -1 means a run was kept. Rows above and below it are painted red
    	// (0xffff0000) and the bounds shrink to the run; otherwise the area is left unchanged.
    	if(max_word_start > -1 && max_word_end <= y_end) {
    		for(int i = x_start; i <= x_end; i++) {
    			for(int j = y_start; j < max_word_start; j++) {
    				pixels[j * info.width + i] = 0xffff0000;
    			}
    		}
    		
    		for(int i = x_start; i <= x_end; i++) {
    			for(int j = max_word_end + 1; j <= y_end; j++) {
    				pixels[j * info.width + i] = 0xffff0000;
    			}
    		}
    		
    		y_start = max_word_start;
    		y_end = max_word_end;
    	} else {
    		BitmapParser2.logd("horizontalResize max_word_end - max_word_start + 1:" + (max_word_end - max_word_start + 1));
    	}
    }
    
    /**
     * Uses the same row scan as horizontalResize, but on a given area. Here two consecutive blank
     * rows end a run, so only a single blank row is bridged. Example on rows 0..13 with ink in
     * 0..5, 7..9 and 12..13: row 6 is bridged, rows 10..11 close the run 0..9, and the later run
     * 12..13 is shorter, so the bounds become 0..9 and the margins turn green (0xff00ff00).
     * Returns false, leaving the area unchanged, when no run is found.
     */
    public static boolean clean_y_axis(BitMapInfo info, float max_charactor_distance, PixelArea pixelArea)
    {
        boolean ret = true;
        boolean black_meet = false;

        int max_word_start = -1;
        int max_word_end = -2;
        int tem_black_start = -1;
        int tem_white_start = -1;

        int[] pixels = info.pixels;

        for(int j = pixelArea.y_start; j <= pixelArea.y_end; j++)
        {
            black_meet = false;

            for(int i = pixelArea.x_start; i <= pixelArea.x_end; i++)
            {
                if(pixels[j * info.width + i] == 0xff000000)
                {
                    black_meet = true;
                    break;
                }
            }

            if(black_meet)
            {
                // An inked last row closes the open run at j. If no run is open, it counts as a
                // one-row run that is kept only when the best run has at most one row.
                if(j >= pixelArea.y_end)
                {
                    if(tem_black_start != -1)
                    {
                        if(j - tem_black_start > max_word_end - max_word_start)
                        {
                            max_word_end = j;
                            max_word_start = tem_black_start;
                        }
                    }
                    else
                    {
                        if(1 > max_word_end - max_word_start)
                        {
                            max_word_end = j;
                            max_word_start = j;
                        }
                    }
                    break;
                }

                tem_white_start = -1;

                if(tem_black_start == -1)
                {
                    tem_black_start = j;
                }
            }
            else
            {
                // A blank last row closes an open run before the first blank row of its trailing
                // gap, or else at j - 1.
                if(j >= pixelArea.y_end)
                {
                //最后一列
                    if(tem_black_start != -1)
                    {
                        if(tem_white_start != -1)
                        {
                            //有一个连续的全白块
                            if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1)
                            {
                                max_word_end = tem_white_start - 1;
                                max_word_start = tem_black_start;
                            }
                        }
                        else
                        {
                            if(j - tem_black_start > max_word_end - max_word_start + 1)
                            {
                                max_word_end = j - 1;
                                max_word_start = tem_black_start;
                            }
                        }
                    }
                    break;
                }

                if(tem_black_start != -1)
                {
                    if(tem_white_start != -1)
                    {
                    //第二个白点，分段结束
                    if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1)
                        {
                        max_word_end = tem_white_start - 1;
                        max_word_start = tem_black_start;
                    }

                    tem_black_start = -1;
                    tem_white_start = -1;
                    }
                    else
                    {
                        //找到一个连续的全幅白块
                        tem_white_start = j;
                    }
                }
                else if(tem_white_start != -1)
                {
                    BitmapParser2.logd( "inner error 22");
                    return false;
                }
            }
        }

        BitmapParser2.logd( "clean_y_axis max_word_start:" + max_word_start + ", max_word_end:" + max_word_end + "pixelArea.y_start:" + pixelArea.y_start + "pixelArea.y_end:" + pixelArea.y_end + "pixelArea.x_start:" + pixelArea.x_start + "pixelArea.x_end:" + pixelArea.x_end);

        // Rows outside the kept run are painted green, and only then are the bounds replaced, so
        // the paint covers the old full range.
        if(max_word_start > -1 && max_word_end <= pixelArea.y_end)
        {
            for(int i = pixelArea.x_start; i <= pixelArea.x_end; i++)
            {
                for(int j = pixelArea.y_start; j < max_word_start; j++)
                {
                    pixels[j * info.width + i] = 0xff00ff00;
                }
            }

            for(int i = pixelArea.x_start; i <= pixelArea.x_end; i++)
            {
                for(int j = max_word_end + 1; j <= pixelArea.y_end; j++)
                {
                    pixels[j * info.width + i] = 0xff00ff00;
                }
            }

            pixelArea.y_start = max_word_start;
            pixelArea.y_end = max_word_end;
        }
        else
        {
            ret = false;
            BitmapParser2.logd( "clean_y_axis max_word_end - max_word_start + 1:" + (max_word_end - max_word_start + 1));
        }

        return ret;
    }

    /**
     * Column version of the same scan: a column is inked when any pixel in y_start..y_end is
     * black. A blank gap ends a run once it spans more than max_charactor_distance columns past
     * its first blank column. Example with max_charactor_distance 3 and ink in columns 0..4: at
     * column 9, 9-5=4 > 3, so the run 0..4 is closed and kept. Returns false when no run is found.
     */
    public static boolean clean_x_axis(BitMapInfo info, float max_charactor_distance, PixelArea pixelArea)
    {
        boolean ret = true;
        boolean black_meet = false;

        int height = pixelArea.y_end - pixelArea.y_start + 1;
        int width = pixelArea.x_end - pixelArea.x_start + 1;

        int max_word_start = -1;
        int max_word_end = -2;
        int tem_black_start = -1;
        int tem_white_start = -1;

        int[] pixels = info.pixels;

        for(int j = pixelArea.x_start; j <= pixelArea.x_end; j++)
        {
            black_meet = false;

            for(int i = pixelArea.y_start; i <= pixelArea.y_end; i++)
            {
                if(pixels[i * info.width + j] == 0xff000000)
                {
                    black_meet = true;
                    break;
                }
            }

            if(black_meet)
            {
                // An inked last column closes the open run at j; with no open run, it is kept only
                // when the best run has at most one column.
                if(j >= pixelArea.x_end)
                {
                    if(tem_black_start != -1)
                    {
                        if(j - tem_black_start > max_word_end - max_word_start)
                        {
                            max_word_end = j;
                            max_word_start = tem_black_start;
                        }
                    }
                    else
                    {
                        if(1 > max_word_end - max_word_start)
                        {
                            max_word_end = j;
                            max_word_start = j;
                        }
                    }
                    break;
                }

                tem_white_start = -1;

                if(tem_black_start == -1)
                {
                    tem_black_start = j;
                }
            }
            else
            {
                if(j >= pixelArea.x_end)
                {
                    //最后一列
                    if(tem_black_start != -1)
                    {
                        if(tem_white_start != -1)
                        {
                            //有一个连续的全白块
                            if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1)
                            {
                            max_word_end = tem_white_start - 1;
                            max_word_start = tem_black_start;
                            }
                        }
                        else
                        {
                            if(j - tem_black_start > max_word_end - max_word_start + 1)
                            {
                                max_word_end = j - 1;
                                max_word_start = tem_black_start;
                            }
                        }
                    }
                    break;
                }

                if(tem_black_start != -1)
                {
                    if(tem_white_start != -1)
                    {
                        //找到一个连续的全幅白块，继续找它的结束点
                        if(j - tem_white_start > max_charactor_distance)
                        {
                            //找一个比较长的白块
                            if(tem_white_start - tem_black_start > max_word_end - max_word_start + 1)
                            {
                                max_word_end = tem_white_start - 1;
                                max_word_start = tem_black_start;
                            }
                            tem_black_start = -1;
                            tem_white_start = -1;
                        }
                    }
                    else
                    {
                        //找到一个连续的全幅白块
                        tem_white_start = j;
                    }
                }
                else if(tem_white_start != -1)
                {
                    BitmapParser2.logd( "inner error 2");
                    return false;
                }
            }
        }

        BitmapParser2.logd( "clean_x_axis width:" + width + ", height:" + height + "max_word_start:" + max_word_start + ", max_word_end:" + max_word_end);

        // Columns left and right of the kept run are painted blue (0xff0000ff) on every row of the
        // area. The right margin is walked down from x_end to just past max_word_end.
        if(max_word_start > -1 && max_word_end <= pixelArea.x_end)
        {
            for(int i = pixelArea.y_start; i <= pixelArea.y_end; i++)
            {
                for(int j = pixelArea.x_start; j < max_word_start; j++)
                {
                    pixels[i * info.width + j] = 0xff0000ff;
                }
                for(int j = pixelArea.x_end; j > max_word_end; j--)
                {
                    pixels[i * info.width + j] = 0xff0000ff;
                }
            }

            pixelArea.x_start = max_word_start;
            pixelArea.x_end = max_word_end;
        }
        else
        {
            ret = false;
            BitmapParser2.logd( "clean_x_axis width:" + width + ", height:" + height + "max_word_start:" + max_word_start + ", max_word_end:" + max_word_end);
        }

        return ret;
    }

    public static void main(String[] args)
    {

    }


}
