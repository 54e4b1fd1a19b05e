/*
 * Maps each kind of alliance feed report to its display text, its icon, a label for what the
 * report concerns, and the screen opened when it is tapped. Each constant pairs a numeric id with
 * a private Target. The constant supplies getText and getIcon itself. getTargetLabel and
 * openTarget are handed to its Target, so types that share a Target share labeling and navigation.
 * Callers resolve a type with fromId and then pass the same AllianceReport to each method.
 */
package com.dorrefen.bk.model.alliance;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import profile.AllianceProfileController;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.controller.Controller;
import com.dorrefen.bk.model.BkSession;
import com.dorrefen.bk.model.Player;
import com.dorrefen.bk.model.PublicPlayer;

import allianceview.AllianceInfoController;

import report.AllianceReportTargetController;

import proto.AllianceReportProto;

public enum AllianceReportType {
  /**
   * Fallback for ids with no matching constant. Its text is null and its icon is 0, which is not a
   * drawable resource, so callers must handle both values.
   */
  UNKNOWN(-1, Target.UNKNOWN) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return null;
    }

    @Override
    public int getIcon(AllianceReport report) {
      return 0;
    }
  },
  INVITATION_SENT(1, Target.RECEIVING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.invitation_sent);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.invitation_sent_icon;
    }
  },
  INVITATION_ACCEPTED(2, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.invitation_accepted);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.invitation_accepted_icon;
    }
  },
  INVITATION_DECLINED(3, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.invitation_declined);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.invitation_declined_icon;
    }
  },
  PLAYER_DISMISSED(4, Target.RECEIVING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.player_dismissed);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.player_dismissed_icon;
    }
  },
  PERMISSION_CHANGED(5, Target.RECEIVING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.permission_changed);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.permission_changed_icon;
    }
  },
  MEMBER_LEAVES_ALLIANCE(6, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.member_leaves_alliance);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.player_left_alliance_icon;
    }
  },
  DIPLOMACY_CHANGED(7, Target.ALLIANCE) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.diplomacy_changed);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.diplomacy_changed_icon;
    }
  },
  APPLICATION_SENT2(8, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.application_sent2);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.application_sent_icon;
    }
  },
  APPLICATION_ACCEPTED(9, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.application_accepted);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.application_accepted_icon;
    }
  },
  APPLICATION_DECLINED(10, Target.SENDING_PLAYER) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(R.string.application_declined);
    }

    @Override
    public int getIcon(AllianceReport report) {
      return R.drawable.application_declined_icon;
    }
  },
  /**
   * The string and drawable ids come from AllianceReport.getCastleInfo(report), so the wording and
   * picture depend on that report's castle data. The getString call turns the text id into a
   * string.
   */
  CASTLES_CAPTURED(11, Target.CASTLE) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(AllianceReport.getCastleInfo(report).getCapturedText());
    }

    @Override
    public int getIcon(AllianceReport report) {
      return AllianceReport.getCastleInfo(report).getCapturedIcon();
    }
  },
  CASTLE_LOST(12, Target.CASTLE) {
    @Override
    public String getText(Context context, AllianceReport report) {
      return context.getString(AllianceReport.getCastleInfo(report).getLostText());
    }

    @Override
    public int getIcon(AllianceReport report) {
      return AllianceReport.getCastleInfo(report).getLostIcon();
    }
  },
  RANKING_POSITION_CHANGED(13, Target.RANKINGS) {
    @Override
    public String getText(Context context, AllianceReport report) {
      String result;
      // A null report and a report without variables take the same path: the generic
      // ranking_changed text instead of the new rank.
      AllianceReportProto.Variables variables = report != null ? report.variables : null;
      if (variables != null) {
        result = context.getString(R.string.new_rank_xs, variables.newRank);
      }
      else {
        result = context.getString(R.string.ranking_changed);
      }
      return result;
    }

    @Override
    public int getIcon(AllianceReport report) {
      int result;
      AllianceReportProto.Variables variables = report != null ? report.variables : null;
      // A lower rank number means a better position. With oldRank 5 and newRank 3, 5 <= 3 is
      // false, so the increased icon is used. With oldRank 3 and newRank 5, the decreased icon is
      // used. Equal ranks count as decreased, and missing variables fall through to the increased
      // icon.
      if (variables != null && variables.oldRank <= variables.newRank) {
        result = R.drawable.rankings_position_decreased_icon;
      }
      else {
        result = R.drawable.rankings_position_increased_icon;
      }
      return result;
    }
  };

  /**
   * Lookup table from id to constant, filled once by the static block below and read by fromId.
   */
  private static final SparseArray<AllianceReportType> typesById = new SparseArray<AllianceReportType>();

  static {
    // A repeated id would overwrite the earlier entry, so ids must stay distinct. The ids in use
    // are -1 and 1 to 13.
    for (AllianceReportType type : AllianceReportType.values()) {
      typesById.put(type.id, type);
    }
  }

  public final int id;

  @NonNull
  public static AllianceReportType fromId(int id) {
    // Any id not in the table, such as 0 or 99, yields UNKNOWN, so the result is never null.
    return typesById.get(id, UNKNOWN);
  }

  /**
   * Hands off to the Target chosen in the constructor. For example, every type using
   * SENDING_PLAYER labels the report with the sending player's display name.
   */
  public String getTargetLabel(AllianceReport report, BkContext context) {
    return mTarget.getLabel(report, context);
  }

  public void openTarget(AllianceReport report, Controller controller) {
    mTarget.openTarget(report, controller);
  }

  /**
   * Set once per constant. It decides both the label and the navigation for that report type.
   */
  private final Target mTarget;

  AllianceReportType(int id, Target target) {
    this.id = id;
    mTarget = target;
  }

  public abstract String getText(Context context, AllianceReport report);

  public abstract int getIcon(AllianceReport report);

  /**
   * Decides which part of a report is shown as its subject and what tapping the report opens.
   * Except in RANKINGS, these methods read fields of report without a null check, so callers must
   * pass a non-null report.
   */
  private enum Target {
    UNKNOWN {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        return context.getString(R.string.alliance_feed);
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        //nothing to do.
      }
    },
    RECEIVING_PLAYER {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        // When the report has no receiving player, the label is an empty string rather than null.
        PublicPlayer player = report.receivingPlayer;
        if (player != null) {
          return player.getDisplayName(context);
        }
        return "";
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        // RECEIVING_PLAYER, SENDING_PLAYER and ALLIANCE all open the same report target screen
        // with the whole report. Only the label differs between them.
        AllianceReportTargetController.show(controller, report);
      }
    },
    SENDING_PLAYER {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        PublicPlayer player = report.sendingPlayer;
        if (player != null) {
          return player.getDisplayName(context);
        }
        return "";
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        AllianceReportTargetController.show(controller, report);
      }
    },
    ALLIANCE {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        String allianceName;
        AllianceReportProto.Variables variables = report.variables;
        // The label needs both the variables and the alliance inside them. If either is missing,
        // the label is an empty string.
        if (variables != null && variables.alliance != null) {
          allianceName = variables.alliance.name;
        }
        else {
          return "";
        }
        return allianceName;
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        AllianceReportTargetController.show(controller, report);
      }
    },
    CASTLE {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        // The label comes from the sending player, as with SENDING_PLAYER. Unlike that target,
        // tapping a castle report moves the map instead of opening a screen.
        PublicPlayer player = report.sendingPlayer;
        if (player != null) {
          return player.getDisplayName(context);
        }
        return "";
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        AllianceReportProto.Variables variables = report.variables;
        // A report without a position leaves the map unchanged.
        if (variables != null && variables.position != null) {
          controller.centerMapOn(new Point(variables.position.x, variables.position.y));
        }
      }
    },
    RANKINGS {
      @Override
      public String getLabel(AllianceReport report, BkContext context) {
        // The report is ignored here. The label is the current session player's own alliance name,
        // and it stays empty if the session, the player or the alliance is missing.
        String allianceName = "";
        BkSession session = context.session;
        if (session != null) {
          Player player = session.player;
          if (player != null && player.getAlliance() != null) {
            allianceName = context.session.player.getAlliance().getName();
          }
        }
        return allianceName;
      }

      @Override
      public void openTarget(AllianceReport report, Controller controller) {
        // Unlike getLabel, this method does not check the session or the player for null, so both
        // must exist when it runs.
        BkSession session = controller.getBkContext().session;
        PublicAlliance currentAlliance = session.player.getAlliance();
        // The session setting picks the screen. When the profile is enabled, the alliance profile
        // opens. Otherwise the older info screen opens, with the alliance passed as an argument.
        if (session.settings.allianceProfileEnabled) {
          AllianceProfileController.show(controller, currentAlliance);
        }
        else {
          // The Bundle is sized for its single argument. The screen reads the alliance under the
          // "alliance" key, so the key must match what AllianceInfoController expects.
          Bundle args = new Bundle(1);
          args.putSerializable("alliance", currentAlliance);
          controller.getNavigationController().openController(AllianceInfoController.class, args);
        }
      }
    };

    public abstract String getLabel(AllianceReport report, BkContext context);

    public abstract void openTarget(AllianceReport report, Controller controller);
  }
}
