/*
 * Pairs a recognized digit string with its confidence; the package-private constructor sets both
 * fields and the public one leaves the Java defaults.
 */
package com.qualelio.mmcard.parse;

public class NumScanResult
{
    public String value;
    public double confidence;

    NumScanResult(String val, double conf)
    {
        value = val;
        confidence = conf;
    }

    public NumScanResult()
    {
    }

    public static void main(String[] args)
    {
    }
}
