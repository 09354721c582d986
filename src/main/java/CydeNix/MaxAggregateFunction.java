/*
 * Returns the largest of its numeric arguments as a formatted decimal string.
 */
package CydeNix;

import java.math.BigDecimal;

public class MaxAggregateFunction
        implements SqlFunction {
    @Override
    public String evaluate(String[] parms, String[] flags)
            throws RemotingException {
        // With no arguments the result stays zero. Values that parseDecimal cannot read fall back
        // to the ZERO default passed in.
        BigDecimal max = BigDecimal.ZERO;

        for (int i = 0; i < parms.length; i++) {
            BigDecimal current = NumberUtil.parseDecimal(parms[i], BigDecimal.ZERO);
            // The first value seeds max, so all-negative input is not held at zero: for -3 and -5
            // the result is -3.
            if (i == 0) {
                max = current;
            } else {
                max = max.max(current);
            }
        }

        return NumberUtil.formatDecimal(max);
    }
}
