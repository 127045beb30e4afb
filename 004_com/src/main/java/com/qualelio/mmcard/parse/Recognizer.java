/*
 * init loads and checks the model files, and until it succeeds recognize returns false because
 * samples is empty. recognize lets NumPixelArea decide thin boxes first, then takes the
 * FeatureAnalyzer feature vector of the pixels, keeps for each label its smallest distance to any
 * stored sample and reports the closest label. labels and samples are filled together, so index k
 * in one belongs to index k in the other.
 */
package com.qualelio.mmcard.parse;

import android.graphics.Bitmap;

import com.qualelio.android.stat.QualelioLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Digit classifier for BitmapParser2: nearest neighbour over the FeatureAnalyzer features.
 * The format file names the trainers and their feature counts, one "name,count" line each, in
 * FeatureAnalyzer's order. The model file holds one sample per line, "digit,f1,f2,...," as
 * getStringAttr writes the features. recognize gives each digit the share of 1/distance of its
 * nearest sample among the ten digits, so the confidence is higher for a better match.
 */
public class Recognizer
{
    private FeatureAnalyzer analyzer;
    private ArrayList<String> labels = new ArrayList<String>();
    private ArrayList<double[]> samples = new ArrayList<double[]>();

    public Recognizer()
    {
    }

    public boolean init(String model_file, String format_file)
    {
        // Clearing first makes a second init replace the model instead of adding to it.
        labels.clear();
        samples.clear();
        analyzer = new FeatureAnalyzer();
        if(!analyzer.init())
        {
            QualelioLog.getQualelioLog().loge("init FeatureAnalyzer failed");
            return false;
        }
        String[] names = analyzer.getTrainerNames();
        int[] counts = analyzer.getTrainerResultCnt();
        int total = analyzer.getTotalResultCnt();
        try
        {
            ArrayList<String> format = readLines(format_file);
            // Each format line must match the analyzer's trainer at the same position, by name and
            // feature count, so a model built with another trainer order or size is rejected
            // before any sample loads.
            if(format.size() != names.length)
            {
                QualelioLog.getQualelioLog().loge("format file has " + format.size() + " trainers, expected " + names.length);
                return false;
            }
            for(int i = 0; i < names.length; i++)
            {
                String[] f = format.get(i).split(",");
                // A count that is not a number throws NumberFormatException, which the catch below
                // reports as a bad file.
                if(f.length < 2 || !f[0].trim().equals(names[i]) || Integer.parseInt(f[1].trim()) != counts[i])
                {
                    QualelioLog.getQualelioLog().loge("format line " + i + " does not match trainer " + names[i] + "," + counts[i]);
                    return false;
                }
            }
            for(String line : readLines(model_file))
            {
                String[] f = line.split(",");
                // With total 2, "7,0.5,0.25," splits into three fields, label "7" and features
                // [0.5, 0.25]; the trailing comma adds nothing because String.split drops trailing
                // empty strings.
                if(f.length != total + 1)
                {
                    QualelioLog.getQualelioLog().loge("model line has " + (f.length - 1) + " features, expected " + total);
                    return false;
                }
                double[] v = new double[total];
                for(int i = 0; i < total; i++)
                {
                    v[i] = Double.parseDouble(f[i + 1]);
                }
                labels.add(f[0].trim());
                samples.add(v);
            }
        }
        catch(IOException e)
        {
            QualelioLog.getQualelioLog().loge("read model failed: " + e);
            return false;
        }
        catch(NumberFormatException e)
        {
            QualelioLog.getQualelioLog().loge("bad model or format file: " + e);
            return false;
        }
        // A model file with no non-blank lines still parses, but leaves samples empty, so init
        // reports failure.
        return samples.size() > 0;
    }

    public boolean recognize(int[] pixels, int width, int height, NumScanResult result)
    {
        if(samples.size() == 0)
        {
            return false;
        }
        // Thin boxes are decided as "1" or "" by NumPixelArea, as BitmapParser does.
        BitMapInfo info = new BitMapInfo(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        // The box covers the whole bitmap, columns 0 to width-1 and rows 0 to height-1.
        if(new NumPixelArea(0, width - 1, 0, height - 1).doThinNum(info, result))
        {
            return true;
        }
        double[] attrs = analyzer.getDoubleAttrs(pixels, width, height);
        if(attrs == null)
        {
            return false;
        }
        // nearest distance per digit label
        ArrayList<String> values = new ArrayList<String>();
        ArrayList<Double> dists = new ArrayList<Double>();
        for(int k = 0; k < samples.size(); k++)
        {
            double d = distance(attrs, samples.get(k));
            // Samples labelled 3, 3, 8 at distances 4, 2, 5 give values [3, 8] and dists [2, 5].
            int idx = values.indexOf(labels.get(k));
            if(idx < 0)
            {
                values.add(labels.get(k));
                dists.add(d);
            }
            else if(d < dists.get(idx))
            {
                dists.set(idx, d);
            }
        }
        double sum = 0;
        int best = 0;
        for(int k = 0; k < values.size(); k++)
        {
            // The 1e-6 keeps an exact match at distance 0 from dividing by zero while giving it
            // nearly all the weight.
            sum += 1.0 / (dists.get(k) + 1e-6);
            if(dists.get(k) < dists.get(best))
            {
                best = k;
            }
        }
        result.value = values.get(best);
        // With dists 2 and 5 the confidence is 0.5/(0.5+0.2), about 0.714; on a tie the earlier
        // label wins because only a strictly smaller distance replaces best.
        result.confidence = (1.0 / (dists.get(best) + 1e-6)) / sum;
        return true;
    }

    /**
     * L1 distance; GravityTrainer gives NaN for an empty quadrant, which matches only another NaN.
     */
    private static double distance(double[] a, double[] b)
    {
        double d = 0;
        for(int i = 0; i < a.length; i++)
        {
            boolean na = Double.isNaN(a[i]);
            boolean nb = Double.isNaN(b[i]);
            if(na || nb)
            {
                // A NaN on one side only costs a flat 1, whatever the scale of the other features.
                d += (na && nb) ? 0 : 1;
            }
            else
            {
                d += Math.abs(a[i] - b[i]);
            }
        }
        return d;
    }

    private static ArrayList<String> readLines(String file) throws IOException
    {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while((line = reader.readLine()) != null)
            {
                // Blank lines are skipped and the rest trimmed, so format line i is the i-th
                // non-blank line.
                if(line.trim().length() > 0)
                {
                    lines.add(line.trim());
                }
            }
        }
        finally
        {
            reader.close();
        }
        return lines;
    }
}
