package revenue;

/**
 * A tracker that records the revenue of in-app purchases.
 */
public interface RevenueTracker {
    void trackIapRevenue(IapRevenueData data);
}
