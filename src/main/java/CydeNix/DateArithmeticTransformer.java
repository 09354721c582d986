/*
 * Rewrites ADDDATE, DATE_ADD, SUBDATE and DATE_SUB calls into a DATEADD(unit, amount, date) call.
 * canTransform accepts only a FunctionExpr call to one of those names with exactly two arguments,
 * whose second argument is a plain value or an interval expression. transform casts without
 * checking, so it relies on that test having passed. A plain value is taken as a number of days,
 * an interval keeps its unit, and the subtracting forms negate the amount.
 */
package CydeNix;

final class DateArithmeticTransformer implements FunctionTransformer {
    /**
     * The names are looked up with StringUtil.indexOf, and a match in either array makes a call a
     * candidate.
     */
    private static final String[] addFunctionNames = new String[] { "ADDDATE", "DATE_ADD" };
    private static final String[] subFunctionNames = new String[] { "SUBDATE", "DATE_SUB" };

    /**
     * Shared unit literals. Every rewritten tree refers to these same ValueExpr instances rather
     * than copies.
     */
    private static final ValueExpr yearUnit = new ValueExpr(new Literal(DataType.STRING, "YEAR"));
    private static final ValueExpr monthUnit = new ValueExpr(new Literal(DataType.STRING, "MONTH"));
    private static final ValueExpr dayUnit = new ValueExpr(new Literal(DataType.STRING, "DAY"));
    private static final ValueExpr hourUnit = new ValueExpr(new Literal(DataType.STRING, "HOUR"));
    private static final ValueExpr minuteUnit = new ValueExpr(new Literal(DataType.STRING, "MINUTE"));
    private static final ValueExpr secondUnit = new ValueExpr(new Literal(DataType.STRING, "SECOND"));
    private static final ValueExpr negativeOne = new ValueExpr(new Literal(DataType.NUMBER, "-1"));

    @Override
    public Expression transform(FunctionCall function)
            throws Exception {
        FunctionExpr actualFn = (FunctionExpr) function;
        ArgumentList args = new ArgumentList();

        boolean subFunction = StringUtil.indexOf(subFunctionNames, function.getName()) != -1;
        if (actualFn.getArguments().get(1) instanceof ValueExpr) {
            args.add(dayUnit);
            if (subFunction) {
                // For example, SUBDATE(d, 5) becomes DATEADD('DAY', -5, d). The literal is rebuilt
                // from the negated int.
                int days = -actualFn.getArguments().get(1).getValue().asInt(0);
                args.add(new ValueExpr(new Literal(DataType.NUMBER, "" + days)));
            } else {
                // Adding forms pass the original value expression through unchanged.
                args.add(actualFn.getArguments().get(1));
            }
            // The date goes last, after the unit and the amount.
            args.add(actualFn.getArguments().get(0));
        } else {
            IntervalExpr intervalExpr = (IntervalExpr) actualFn.getArguments().get(1);
            IntervalUnit unit = intervalExpr.getUnit();
            if (unit.getDatePart() == DatePart.YEAR) {
                args.add(yearUnit);
            } else if (unit.getDatePart() == DatePart.MONTH) {
                args.add(monthUnit);
            } else if (unit.getDatePart() == DatePart.DAY) {
                args.add(dayUnit);
            } else if (unit.getDatePart() == DatePart.HOUR) {
                args.add(hourUnit);
            } else if (unit.getDatePart() == DatePart.MINUTE) {
                args.add(minuteUnit);
            } else if (unit.getDatePart() == DatePart.SECOND) {
                args.add(secondUnit);
            } else {
                // Units other than these six are passed on as the enum constant's name in a string
                // literal.
                args.add(new ValueExpr(new Literal(DataType.STRING, unit.name())));
            }

            if (subFunction) {
                // The amount can be any expression, so it is wrapped as -1 * amount instead of
                // being negated directly. DATE_SUB(d, INTERVAL n HOUR) becomes DATEADD('HOUR', -1
                // * n, d).
                args.add(new BinaryExpr(Operator.MULTIPLY, negativeOne, intervalExpr.getAmount()));
            } else {
                args.add(intervalExpr.getAmount());
            }
            args.add(actualFn.getArguments().get(0));
        }

        // The DISTINCT marker of the original call is carried over to DATEADD.
        if (function.isDistinct()) {
            return new FunctionExpr("DATEADD", actualFn.getDistinct(), args);
        } else {
            return new FunctionExpr("DATEADD", args);
        }
    }

    @Override
    public boolean canTransform(FunctionCall function) {
        // Rejecting anything that is not a FunctionExpr is what makes the cast in transform
        // succeed.
        if (!(function instanceof FunctionExpr)) {
            return false;
        }

        FunctionExpr actualFn = (FunctionExpr) function;
        return (
                -1 != StringUtil.indexOf(addFunctionNames, function.getName()) ||
                        -1 != StringUtil.indexOf(subFunctionNames, function.getName())
        ) && 2 == actualFn.getArguments().size()
                && (actualFn.getArguments().get(1) instanceof ValueExpr
                || actualFn.getArguments().get(1) instanceof IntervalExpr);
    }
}
