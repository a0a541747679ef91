package app.ui;

/**
 * Hosts of StatisticsFragment must implement this; onAttach rejects any other activity.
 */
public interface ListenerHost {
    // Marker interface
}
