package unnamed;

import com.torlebex.qmsdk.base.repository.KMBaseModel;

/**
 * The user's wallet (coins and bonus), held by the splash's view model so that it lives as long as the
 * launch; the splash makes no wallet request of its own.
 */
public class WalletModel extends KMBaseModel {
}
