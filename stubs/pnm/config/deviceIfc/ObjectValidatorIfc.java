// Stand-in for the host program's API: a validator it runs after a configuration read and before
// a write.
package pnm.config.deviceIfc;

public interface ObjectValidatorIfc
{
    boolean validate(Object[] args);
}
