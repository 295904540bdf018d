package market.sdk.core;

/**
 * Stand-in for the market app's SDK, which no registry serves: hands out the one MarketService.
 */
public class MarketServiceProvider {
    private static final MarketServiceProvider INSTANCE = new MarketServiceProvider();
    private final MarketService service = new MarketService();

    public static MarketServiceProvider getInstance() {
        return INSTANCE;
    }

    public MarketService getService() {
        return service;
    }
}
