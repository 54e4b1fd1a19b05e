package com.dorrefen.bk.model.habitat;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.model.BkDeviceDate;
import com.dorrefen.bk.model.GameConstants;
import com.dorrefen.bk.model.IDatabase;
import com.dorrefen.bk.util.ErrorLog;
import com.dorrefen.bk.util.ServerClock;

import java.io.Serializable;
import java.util.Date;

import content.ContentHolder;
import data.DataObject;
import proto.TransitProto;

/**
 * A transit. Represents transports, attackers, defenders, spies and any other sorts of transits.
 */
public class Transit implements Serializable, DataObject {
  /**
   * Transit values are filled by updateFrom, and the habitats are filled by resolveHabitats.
   */
  private String mId;
  private int mSlowestUnitId;
  private SparseIntArray mUnits = new SparseIntArray();
  private SparseIntArray mResources = new SparseIntArray();
  private BkDeviceDate mDestinationEta;
  private Type mType;

  /**
   * A transit always has a source and a target habitat.
   */
  private final ContentHolder<PublicHabitat> mDestinationHabitatContentProvider = new ContentHolder<>(new ContentHolder.Loader<PublicHabitat>() {
    @Override
    public Class<PublicHabitat> getContentClass() {
      return PublicHabitat.class;
    }

    @Override
    public PublicHabitat create(IDatabase db, int... contentId) {
      // A missing id, a missing database or no stored habitat all yield an empty PublicHabitat,
      // which is why getDestinationHabitat is NonNull.
      if (contentId != null && contentId.length != 0 && db != null) {
        PublicHabitat h = db.getHabitat(contentId[0]);
        return h == null ? new PublicHabitat() : h;
      }

      return new PublicHabitat();
    }
  });

  private final ContentHolder<PublicHabitat> mSourceHabitatContentProvider = new ContentHolder<>(new ContentHolder.Loader<PublicHabitat>() {
    @Override
    public Class<PublicHabitat> getContentClass() {
      return PublicHabitat.class;
    }

    @Override
    public PublicHabitat create(IDatabase db, int... contentId) {
      if (contentId != null && contentId.length != 0 && db != null) {
        // Returns whatever db.getHabitat gives, without the empty-habitat fallback used for the
        // destination, so callers check the source habitat for null.
        return db.getHabitat(contentId[0]);
      }

      return new PublicHabitat();
    }
  });

  private boolean hasConquestPoints() {
    // True only when the carried resources hold a positive amount under key 6. A missing key reads
    // as 0.
    return mResources != null && mResources.get(6) > 0;
  }

  private boolean isDestination(int location) {
    return getDestinationHabitat().getId() == location;
  }

  private boolean isEtaBefore(long time) {
    // Needs mDestinationEta set by updateFrom. The comparison is strict, so an ETA equal to time
    // does not count as before.
    return mDestinationEta.getTime() < time;
  }

  /**
   * Calculates the number of turns from the time left until the transit arrives at its destination.
   *
   * @param gameConstants gameConstants
   * @return number of turns, at least 1.
   */
  public int calculateTurns(GameConstants gameConstants) {
    // Sums the counts of all unit types. A transit with no units uses defaultUnitCount instead.
    int totalUnits = 0;
    for (int i = 0; i < mUnits.size(); i++) {
      totalUnits += mUnits.valueAt(i);
    }

    if (totalUnits == 0) {
      totalUnits = gameConstants.defaultUnitCount;
    }

    // Example: 7200000 ms left gives 2.0 for remainingHours. With 10 units and recallFactor 5, the
    // result is ceil(2 * 2.0) = 4.
    double remainingMilliseconds = mDestinationEta.getTime() - ServerClock.now();
    double remainingHours = (remainingMilliseconds / 1000.0) / 60.0 / 60.0;
    int remainingTurnsToArriveAtDestination = (int) Math.ceil((totalUnits / gameConstants.recallFactor) * remainingHours);

    int remainingTurnsToArriveAtSource = remainingTurnsToArriveAtDestination;
    // An ETA that has already passed gives 0 or less, which is clamped to 1.
    return remainingTurnsToArriveAtSource <= 0 ? 1 : remainingTurnsToArriveAtSource;
  }

  /**
   * @return {@code true} if this transit is an attack.
   */
  public boolean isAttack() {
    return getType() == Type.ATTACKER;
  }

  /**
   * @param gameConstants gameConstants
   * @return Returns {@code true} if this {@link Transit} can be recalled.
   */
  public boolean canBeRecalled(GameConstants gameConstants) {
    // All of these must hold: a returning type, a positive recallFactor, not a return spy while
    // defaultUnitCount is zero or less, and an ETA not yet passed.
    return isReturning() && gameConstants.recallFactor > 0 && !(mType == Type.RETURN_SPY && gameConstants.defaultUnitCount <= 0) && !isEtaBefore(ServerClock.now());
  }

  /**
   * Returns {@code true} if this transit is visible to the currently loged in player.
   * A defense is always visible. An attack only if the current player owns the source habitat.
   *
   * @param ctx ctx
   * @return flag
   */
  public boolean isVisibleTo(BkContext ctx) {
    // Types other than DEFENSE and ATTACKER are never visible. An attack is matched by testing
    // whether the player's habitats contain the source habitat.
    return mType == Type.DEFENSE
            || (mType == Type.ATTACKER && ctx.session.player.getHabitats().contains(getSourceHabitat()));
  }

  /**
   * Returns the habitat which is most relevant to the user.
   *
   * @return relevant habitat
   */
  public PublicHabitat getRelevantHabitat() {
    // Only RETURN_ATTACKER and ATTACKER have a relevant habitat; every other type returns null.
    if (getType() == Type.RETURN_ATTACKER) {
      return getSourceHabitat();
    }
    else {
      if (getType() == Type.ATTACKER) {
        return getDestinationHabitat();
      }
      else {
        return null;
      }
    }
  }

  /**
   * Returns the destination habitat.
   *
   * @return destination habitat
   */
  @NonNull
  public PublicHabitat getDestinationHabitat() {
    return mDestinationHabitatContentProvider.get();
  }

  /**
   * Returns the estimated time of arrival to the destination habitat.
   *
   * @return the estimated time of arrival to the habitat
   */
  public BkDeviceDate getDestinationEta() {
    return mDestinationEta;
  }

  /**
   * Returns the icon of this transit based on the given {@link PublicHabitat} and its type.
   *
   * @param habitatType habitat type
   * @param habitatId   habitat id
   * @return icon
   */
  public int getIcon(PublicHabitat.Type.PublicType habitatType, int habitatId) {
    return getType().getIcon(this, habitatType, habitatId);
  }

  /**
   * Returns the id of this transit.
   *
   * @return transit id
   */
  public String getId() {
    return mId;
  }

  /**
   * Returns the currently carried resources.
   *
   * @return Returns the currently carried resources.
   */
  public SparseIntArray getResources() {
    return mResources;
  }

  /**
   * Returns the id of the slowest unit involved by this transit.
   *
   * @return slowest unit id
   */
  public int getSlowestUnitId() {
    return mSlowestUnitId;
  }

  /**
   * Returns the source habitat. This is the habitat from where the transit started.
   *
   * @return source habitat
   */
  public PublicHabitat getSourceHabitat() {
    return mSourceHabitatContentProvider.get();
  }

  /**
   * Returns the type of this transit.
   *
   * @return Returns the type of this transit.
   */
  public Type getType() {
    return mType;
  }

  /**
   * A {@link SparseIntArray} of unit counts by type id.
   *
   * @return units
   */
  public SparseIntArray getUnits() {
    return mUnits;
  }

  /**
   * Returns {@code true} if the transit will be at it's destination habitat
   * by the given time.
   *
   * @param time to be checked
   * @return flag
   */
  public boolean hasArrivedBy(Date time) {
    return isEtaBefore(time.getTime());
  }

  /**
   * Returns {@code true} if this transit involves the given habitat. It either started at this
   * habitat or is running towards it.
   *
   * @param habitat habitat to be checked
   * @return {@code true} if this transit involves the given habitat.
   */
  public boolean involvesHabitat(@NonNull PublicHabitat habitat) {
    return involvesHabitatId(habitat.getId());
  }

  public boolean involvesHabitatId(int habitatId) {
    PublicHabitat sourceHabitat = getSourceHabitat();
    PublicHabitat destHabitat = getDestinationHabitat();

    // The source is checked for null because its loader can yield null, while the destination
    // never is null.
    return (sourceHabitat != null && sourceHabitat.getId() == habitatId)
            || destHabitat.getId() == habitatId;
  }

  /**
   * Returns {@code true} for transit types that are returning.
   *
   * @return {@code true} for transit types that are returning.
   * @see Transit.Type#isReturning()
   */
  public boolean isReturning() {
    return mType.isReturning();
  }

  /**
   * Only a TransitProto updates the model; other objects are ignored. A proto without an ETA keeps
   * the previous one. Units and resources take the proto's arrays by reference.
   */
  public void updateFrom(DataObject item) {
    if (item instanceof TransitProto) {
      TransitProto tp = (TransitProto) item;

      mId = tp.id;

      if (tp.destinationEta != null) {
        // The server time is converted together with the proto's clientTime.
        mDestinationEta = BkDeviceDate.fromServerTime(tp.destinationEta.getTime(), tp.clientTime);
      }

      mType = tp.type;
      mUnits = tp.units;
      mResources = tp.resources;
      mSlowestUnitId = tp.slowestUnitId;
    }
  }

  /**
   * Call every time the proto has been updated, so the model can update
   * its habitats.
   *
   * @param db         database
   * @param fromPrevDb proto
   */
  public void resolveHabitats(@NonNull IDatabase db, DataObject fromPrevDb) {
    if (fromPrevDb instanceof TransitProto) {
      TransitProto p = (TransitProto) fromPrevDb;

      // fetch the destination habitat
      if (p.destinationHabitatId != -1) {
        mDestinationHabitatContentProvider.load(db, p.destinationHabitatId);
      }

      // fetch the source habitat;
      if (p.sourceHabitatId != -1) {
        mSourceHabitatContentProvider.load(db, p.sourceHabitatId);
      }
    }
  }

  /**
   * Each type has a numeric id and a returning state. Ids must be unique for typesById.
   */
  public enum Type {
    UNDEFINED(-1, ReturningState.NOT_RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        ErrorLog.logException(Transit.class.getName(), "trying to get icon for undefined type", new UnsupportedOperationException("trying to get icon for undefined type"));
        return 0;
      }
    },
    DEFENSE(0, ReturningState.NOT_RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        // At the destination habitat the icon depends on the habitat type; elsewhere the base
        // defense icon is used.
        return transit.isDestination(habitatId) ? habitatType.getDefenseIcon() : getBaseIcon();
      }

      @Override
      public int getBaseIcon() {
        return R.drawable.transit_defense;
      }

      @Override
      public int getArrivalTextRes() {
        return R.string.defenders_from_xs_arrived_at_xs;
      }

      @Override
      public int getSyncIconRes() {
        return R.drawable.defense_synch;
      }
    },
    RETURN_DEFENSE(1, ReturningState.RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return getBaseIcon();
      }

      @Override
      public int getBaseIcon() {
        return R.drawable.transit_defense_return;
      }

      @Override
      public int getArrivalTextRes() {
        return R.string.troops_defending_xs_returned_to_xs;
      }
    },
    ATTACKER(2, ReturningState.NOT_RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        // The warning for an attack on the given habitat takes precedence over the conquest-points
        // icon.
        if (transit.isDestination(habitatId)) {
          return R.drawable.attack_warning;
        }

        return transit.hasConquestPoints() ? R.drawable.transit_attack_conquest_points : getBaseIcon();
      }

      @Override
      public int getBaseIcon() {
        return R.drawable.transit_attack;
      }

      @Override
      public int getArrivalTextRes() {
        return R.string.offenders_from_xs_arrived_at_xs;
      }

      @Override
      public int getSyncIconRes() {
        return R.drawable.attack_synch;
      }
    },
    RETURN_ATTACKER(3, ReturningState.RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return getBaseIcon();
      }

      @Override
      public int getBaseIcon() {
        return R.drawable.transit_attack_return;
      }

      @Override
      public int getArrivalTextRes() {
        return R.string.troops_attacking_xs_returned_to_xs;
      }
    },
    TRANSPORT(4, ReturningState.NOT_RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return transit.isDestination(habitatId) ? habitatType.getTransportIcon() : getBaseIcon();
      }

      @Override
      public int getBaseIcon() {
        return R.drawable.transit_transport;
      }
    },
    /**
     * Uses the default base icon and the default arrival text of Type.
     */
    RETURN_TRANSPORT(5, ReturningState.RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return getBaseIcon();
      }
    },
    SPY(6, ReturningState.NOT_RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return R.drawable.transit_spy;
      }
    },
    RETURN_SPY(7, ReturningState.RETURNING) {
      @Override
      public int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId) {
        return R.drawable.transit_spy_return;
      }
    };

    public static final SparseArray<Type> typesById = new SparseArray<>();

    static {
      for (Type type : values()) {
        typesById.put(type.id, type);
      }
    }

    public static Type fromId(int id) {
      // Unknown ids map to UNDEFINED, so the result is never null.
      return typesById.get(id, UNDEFINED);
    }

    private enum ReturningState {
      RETURNING,
      NOT_RETURNING;
    }

    public final int id;
    public final ReturningState returningState;

    Type(int id, ReturningState returningState) {
      this.id = id;
      this.returningState = returningState;
    }

    public abstract int getIcon(Transit transit, PublicHabitat.Type.PublicType habitatType, int habitatId);

    /**
     * Default base icon, used as is by RETURN_TRANSPORT. SPY and RETURN_SPY return their own icons
     * from getIcon without it.
     */
    public int getBaseIcon() {
      return R.drawable.transit_transport_return;
    }

    /**
     * Default arrival text for every type that does not override it, including TRANSPORT, the spy
     * types and UNDEFINED.
     */
    public int getArrivalTextRes() {
      return R.string.a_transport_from_xs_arrived_at_xs;
    }

    /**
     * Only DEFENSE and ATTACKER override this. Every other type logs an exception and returns 0.
     */
    public int getSyncIconRes() {
      ErrorLog.logException(Transit.class.getName(), "trying to get synchronization icon for transit type", new UnsupportedOperationException("trying to get synchronization icon for transit type"));
      return 0;
    }

    public boolean isReturning() {
      return returningState == ReturningState.RETURNING;
    }
  }
}
