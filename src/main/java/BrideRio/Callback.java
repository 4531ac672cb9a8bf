/*
 * Receives the IFU's answer bodies: events on success, errors on failure.
 */
package BrideRio;

/**
 * Target of the IFU's answers: IFUConnect hands it the body of each message it asked for.
 */
public interface Callback {

    public void receivedEvent(byte[] data);

    public void receivedError(byte[] data);
}
