/*
 * Defines a single callback that receives an updated Android Location.
 */
package unnamed;

import android.location.Location;

public interface LocationListener {

  void onLocationChanged(Location location);

}
