/*
 * Holds one power sample: RMS current, RMS voltage, power angle in radians, sample index and time
 * stamp, all set once in the constructor. Real and reactive power are derived from these values on
 * demand. The shorter constructors pass a zero angle. When no date is given, they compute the time
 * stamp from the index.
 */
package sinais.saed.model;

import java.util.Date;

/**
 * One power sample: RMS current and voltage, power angle, sample index and time stamp.
 */
public class PowerSampleDTO
{
    private double _iRMS;
    private double _vRMS;
    private double _powerAngle;
    private int _sampleIndex;
    private Date _timeStamp;

    /**
     * Without a time stamp, the sample is taken 20 ms (one 50 Hz period) per index after
     * SystemConfig.startTime.
     */
    public PowerSampleDTO( double iRMS, double vRMS, double powerAngle, int sampleIndex )
    {
        // The long literal makes the product long, so a large index cannot overflow an int. For
        // example, index 50 gives startTime plus 1000 ms.
        this( iRMS, vRMS, powerAngle, sampleIndex, new Date( SystemConfig.startTime + sampleIndex * 20L ) );
    }

    public PowerSampleDTO( double iRMS, double vRMS, int sampleIndex )
    {
        this( iRMS, vRMS, 0.0, sampleIndex );
    }

    public PowerSampleDTO( double iRMS, double vRMS, int sampleIndex, Date timeStamp )
    {
        this( iRMS, vRMS, 0.0, sampleIndex, timeStamp );
    }

    public PowerSampleDTO( double iRMS, double vRMS, double powerAngle, int sampleIndex, Date timeStamp )
    {
        _iRMS = iRMS;
        _vRMS = vRMS;
        _powerAngle = powerAngle;
        _sampleIndex = sampleIndex;
        _timeStamp = timeStamp;
    }

    public double GetIRMS()
    {
        return _iRMS;
    }

    public double GetVRMS()
    {
        return _vRMS;
    }

    public double GetPowerAngle()
    {
        return _powerAngle;
    }

    public int GetSampleIndex()
    {
        return _sampleIndex;
    }

    public Date GetTimeStamp()
    {
        return _timeStamp;
    }

    public double getRealPower()
    {
        // For example, 2 A and 100 V at an angle of π/3 give 100 W real power and about 173.2
        // reactive. At zero angle all power is real.
        return _iRMS * _vRMS * Math.cos( _powerAngle );
    }

    public double getReactivePower()
    {
        return _iRMS * _vRMS * Math.sin( _powerAngle );
    }
}
