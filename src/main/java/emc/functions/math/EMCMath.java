/*
 * Rounding and comparison helpers for doubles; compareDouble uses pow to build the 10^5 scale
 * factor before rounding both inputs.
 */
package emc.functions.math;

import java.math.BigDecimal;

public final class EMCMath {

    
    public double round(double val, int decimals){
        // NaN becomes 0 and infinities are clamped to ±MAX_VALUE, because BigDecimal cannot parse
        // their string forms.
        if(Double.isNaN(val)){
            val = 0;
        }else if(val == Double.NEGATIVE_INFINITY){
            val = -Double.MAX_VALUE;
        }else if(val == Double.POSITIVE_INFINITY){
            val = Double.MAX_VALUE;
        } 
        // Going through Double.toString keeps the short decimal text, so round(2.675, 2) gives
        // 2.68 and not the 2.67 the exact binary value would give.
        BigDecimal bd = new BigDecimal(Double.toString(val));
        bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
    
    public double pow(double value, int power){
        double ret = 1;
        // A power of zero or less skips the loop and returns 1.
        for(int i = 1; i <= power; i++){
            ret = (ret * value);
        }
        return ret;
    }
    
    public int compareDouble(double val1, double val2){
        int decimals = 5;
        // Values equal to five decimals compare as 0: 1.000001 and 1.000004 both give 100000 /
        // 100000 = 1.0; Math.round maps NaN to 0.
        double round1 = Math.round(val1 * pow(10, decimals)) / pow(10, decimals);
        double round2 = Math.round(val2 * pow(10, decimals)) / pow(10, decimals);
        if(round1 == round2){
            return 0;
        }else if(round1 < round2){
            return -1;
        }else if(round1 > round2){
            return 1;
        }else{
            return 2;
        }
    }
    
}
