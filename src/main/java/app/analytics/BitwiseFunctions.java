/*
 * Evaluates the seven bitwise script functions that the constructor registers. Each operand is
 * resolved through the FunctionNode, read as a double, and converted with Preconditions3.toInt32
 * or toUint32. The integer result is wrapped back into a ServiceBroker as a double. Shift counts
 * are masked to their low five bits, and any other name is passed to handleUnknown.
 */
package app.analytics;

import java.util.List;

public final class   BitwiseFunctions extends BaseFunction {

    /**
     * These are the only names this evaluator answers; the switch below has one case for each.
     */
    public BitwiseFunctions() {
        supportedFunctions.add(FunctionType.BITWISE_AND);
        supportedFunctions.add(FunctionType.BITWISE_LEFT_SHIFT);
        supportedFunctions.add(FunctionType.BITWISE_NOT);
        supportedFunctions.add(FunctionType.BITWISE_OR);
        supportedFunctions.add(FunctionType.BITWISE_RIGHT_SHIFT);
        supportedFunctions.add(FunctionType.BITWISE_UNSIGNED_RIGHT_SHIFT);
        supportedFunctions.add(FunctionType.BITWISE_XOR);
    }

    @Override
    public final ScriptValue evaluate(String name, FunctionNode node, List functionArguments) {
        double result;
        // Maps the incoming name to its FunctionType before the switch, so dispatch is by enum and
        // not by the raw string.
        switch (Preconditions3.toFunctionType(name)) {
            case BITWISE_AND:
                // The argument count is checked before any argument is read, so a call with too
                // few arguments never reaches get(1).
                Preconditions3.checkArgCount(FunctionType.BITWISE_AND.name(), 2, functionArguments);
                // The int result of the operator widens to double when assigned; for example 6 & 3
                // gives 2, stored as 2.0.
                result = Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) &
                        Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble());
                return new ServiceBroker(result);

            case BITWISE_LEFT_SHIFT:
                Preconditions3.checkArgCount(FunctionType.BITWISE_LEFT_SHIFT.name(), 2, functionArguments);
                result = Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) <<
                        (int) (Preconditions3.toUint32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble()) & 0x1FL);
                return new ServiceBroker(result);

            case BITWISE_OR:
                Preconditions3.checkArgCount(FunctionType.BITWISE_OR.name(), 2, functionArguments);
                result = Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) |
                        Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble());
                return new ServiceBroker(result);

            case BITWISE_NOT:
                Preconditions3.checkArgCount(FunctionType.BITWISE_NOT.name(), 1, functionArguments);
                // Complements the 32-bit value: 5 becomes -6 and 0 becomes -1.
                result = ~ Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble());
                return new ServiceBroker(result);

            case BITWISE_RIGHT_SHIFT:
                Preconditions3.checkArgCount(FunctionType.BITWISE_RIGHT_SHIFT.name(), 2, functionArguments);
                // The sign is kept, so -8 shifted right by 1 gives -4.
                result = Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) >>
                        (int) (Preconditions3.toUint32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble()) & 0x1FL);
                return new ServiceBroker(result);

            case BITWISE_UNSIGNED_RIGHT_SHIFT:
                Preconditions3.checkArgCount(FunctionType.BITWISE_UNSIGNED_RIGHT_SHIFT.name(), 2, functionArguments);
                // The left side is converted with toUint32, not toInt32, so the bits are shifted
                // as an unsigned value with zeros filled in from the left.
                result = Preconditions3.toUint32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) >>>
                        (int) (Preconditions3.toUint32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble()) & 0x1FL);
                return new ServiceBroker(result);

            case BITWISE_XOR:
                Preconditions3.checkArgCount(FunctionType.BITWISE_XOR.name(), 2, functionArguments);
                result = Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(0)).toDouble()) ^
                        Preconditions3.toInt32(node.resolve((ScriptValue) functionArguments.get(1)).toDouble());
                return new ServiceBroker(result);

            default:
                return super.handleUnknown(name);
        }
    }

}
