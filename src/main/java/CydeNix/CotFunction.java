/*
 * Implements the SQL COT function: it parses the first argument as a double and returns its
 * cotangent, computed as cosine over sine, as a string.
 */
package CydeNix;

/**
 * COT returns the cotangent of the given value.
 */
public class CotFunction extends BaseFunction implements SqlFunction {
    @Override
    public String evaluate(String[] parms)
            throws RemotingException {
        if (parms.length < 1) {
            throw FunctionErrors.create("COT", "You must set one parameter.", new Object[0]);
        }

        double[] value = new double[1];
        if (!NumericUtil.tryParse(parms[0], value)) {
            NumericUtil.invalidArgument("COT", parms[0]);
        }

        // At zero the sine is 0.0, so the division gives Infinity rather than throwing.
        return "" + Math.cos(value[0]) / Math.sin(value[0]);
    }
}
