package mediation.loader.config;

/**
 * The "device" block of the ad config: what the server saw of this device.
 */
public class Device {
    public String country;
    public String ip;
    public int test;

    @Override
    public String toString() {
        return "country=" + country + ", ip=" + ip + ", test=" + test;
    }
}
