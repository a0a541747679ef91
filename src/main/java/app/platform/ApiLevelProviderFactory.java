/*
 * Chooses a provider by SDK level: provider.Repeat below 34, and Api34Provider at 34, above, or
 * when the level is unknown.
 */
package app.platform;

import factory.Repeat;
import provider.ApiLevelProvider;
import modern.Api34Provider;

public class ApiLevelProviderFactory extends Repeat {
  @Override
  public final ApiLevelProvider createProvider() {
    Integer sdkInt = ApiLevel.SDK_INT;

    return sdkInt != null && sdkInt < 34 ? new provider.Repeat() : new Api34Provider();
  }
}
