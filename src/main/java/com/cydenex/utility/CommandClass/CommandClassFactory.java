/*
 * Turns a command class ID byte into a new instance of the matching CommandClass subclass, using
 * each subclass's ID constant as a switch label. An ID with no case yields null, so callers must
 * check the result.
 */
package com.cydenex.utility.CommandClass;

public class CommandClassFactory {
    /**
     * Each call returns a fresh object, never a shared one. The ID constants are bytes, so values
     * above 0x7F are negative: a received byte 0x80 equals -128 and matches BatteryCommandClass.ID
     * without any conversion.
     */
    public static CommandClass createCommandClass(byte commandClassID) {
        CommandClass cc;
        // Case labels must stay distinct compile-time constants, so a new subclass whose ID equals
        // an existing one will not compile here. A subclass with no case here is never produced by
        // this factory.
        switch (commandClassID) {
            case BasicCommandClass.ID:
                cc = new BasicCommandClass();
                break;
            case ManufacturerSpecificCommandClass.ID:
                cc = new ManufacturerSpecificCommandClass();
                break;
            case ZwavePlusInfo.ID:
                cc = new ZwavePlusInfo();
                break;
            case SwitchBinaryCommandClass.ID:
                cc = new SwitchBinaryCommandClass();
                break;
            case SensorBinaryCommandClass.ID:
                cc = new SensorBinaryCommandClass();
                break;
            case BatteryCommandClass.ID:
                cc = new BatteryCommandClass();
                break;
            case SimpleAvControlCommandClass.ID:
                cc = new SimpleAvControlCommandClass();
                break;
            case BarrierOperatorCommandClass.ID:
                cc = new BarrierOperatorCommandClass();
                break;
            case SensorAlarmCommandClass.ID:
                cc = new SensorAlarmCommandClass();
                break;
            case ThermostatSetPointCommandClass.ID:
                cc = new ThermostatSetPointCommandClass();
                break;
            case NotificationCommandClass.ID:
                cc = new NotificationCommandClass();
                break;
            case DoorLockCommandClass.ID:
                cc = new DoorLockCommandClass();
                break;
            case SwitchMultilevelCommandClass.ID:
                cc = new SwitchMultilevelCommandClass();
                break;
            case SensorMultilevelCommandClass.ID:
                cc = new SensorMultilevelCommandClass();
                break;
            case ColorContolCommandClass.ID:
                cc = new ColorContolCommandClass();
                break;
            case MeterCommandClass.ID:
                cc = new MeterCommandClass();
                break;
            case ThermostatModeCommandClass.ID:
                cc = new ThermostatModeCommandClass();
                break;
            case ThermostatFanModeCommandClass.ID:
                cc = new ThermostatFanModeCommandClass();
                break;
            // Unknown IDs, such as 0x00, give null rather than an exception.
            default:
                cc = null;
                break;
        }
        return cc;
    }

}
