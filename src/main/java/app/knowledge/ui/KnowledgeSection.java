/*
 * Binds knowledge rows in a section list, and the item's sub type decides how. Sub type 1 shows a
 * knowledge that is not started yet, with what it unlocks or enables and a research button. Sub
 * type 2 shows a research through the static bindResearch, which callers outside this adapter can
 * also use. The row's action state is set first, and it then picks the right-hand action and icon.
 * In read-only settings no research action is offered.
 */
package app.knowledge.ui;

import android.util.Pair;
import android.view.View;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.activity.BkActivity;
import com.dorrefen.bk.model.BkDeviceDate;
import com.dorrefen.bk.model.game.Knowledge;
import com.dorrefen.bk.model.habitat.Habitat;
import com.dorrefen.bk.model.habitat.HabitatObject;
import com.dorrefen.bk.model.habitat.HabitatResearch;
import com.dorrefen.bk.util.DrawableStates;

import adapter.BaseSectionAdapter;
import display.DisplayerFactory;
import modifier.Modifier;
import section.SectionItem;
import util.ArrayUtil;
import util.ErrorReporter;
import widget.KnowledgeRowView;

public class KnowledgeSection extends BaseSectionAdapter {

	private final Settings settings;

	public KnowledgeSection(Settings settings, BkActivity context, Listener adapter, DisplayerFactory displayerFactory) {
		super(settings, context, adapter, displayerFactory);
		this.settings = settings;
		
	}

	/**
	 * Looks the knowledge up by the research's id; if none is found, only the secondary text is
	 * set.
	 */
	public static void bindResearch(BkContext context, KnowledgeRowView rowView, SectionItem item, HabitatResearch research, boolean showAction) {
		Knowledge knowledge = (Knowledge) context.session.gameModel.knowledgeList.findById(research.getKnowledgeId());
		if (knowledge != null) {
			rowView.setPrimaryText(knowledge.getTitle(context));
			rowView.setLeftIcon(knowledge.getIcon(context));
			
			// Knowledge the current habitat already holds counts as finished, whatever the
			// research's own speed-up flag says.
			if (ArrayUtil.contains(context.session.getCurrentHabitat().getKnowledgeIds(), knowledge.primaryKey)) {
				rowView.setActionState(DrawableStates.STATE_FINISHED.getValue());
			}
			else {
				rowView.setActionState((research.isSpeededUp() ? DrawableStates.STATE_SPEEDEDUP : DrawableStates.STATE_NORMAL).getValue());
			}
			
			
			if (showAction) {
				// For normal and sped-up states the action stays enabled only while the end date
				// is still in the future; a finished row gets an arrow instead of an action.
				if (rowView.getActionState() == DrawableStates.STATE_NORMAL.getValue()) {
					rowView.setRightActionEnabled(research.getEndDate().after(BkDeviceDate.now()));
					rowView.setRightActionIcon(R.drawable.research_speedup);
				}
				else if (rowView.getActionState() == DrawableStates.STATE_SPEEDEDUP.getValue()) {
					rowView.setRightActionEnabled(research.getEndDate().after(BkDeviceDate.now()));
					rowView.setRightActionIcon(R.drawable.research_finish);
				}
				else if (rowView.getActionState() == (DrawableStates.STATE_NOT_STARTED_YET.getValue())) {
					rowView.setRightActionEnabled(knowledge.canResearch(context.session.getCurrentHabitat(), context.session));
					rowView.setRightActionIcon(R.drawable.research);
				}
				else if (rowView.getActionState() == DrawableStates.STATE_FINISHED.getValue()) {
					rowView.setRightIcon(R.drawable.clickable_arrow);
				}
			}
		}

		// Flag 0 on the item replaces the formatted end date with the fixed finish label.
		if (!item.hasFlag(0)) {
			rowView.setSecondaryText(research.getEndDate().format(context));
		}
		else {
			rowView.setSecondaryText(R.string.finish);
		}
	}

	@Override
	public void bindView(View view, SectionItem item) {

		switch (item.getSubType()) {
		case 1:
			KnowledgeRowView rowView = (KnowledgeRowView) view;

			Knowledge k = (Knowledge) item.getObject();
			rowView.setPrimaryText(k.getTitle(context));
			rowView.setLeftIcon(k.getIcon(context));
			rowView.setActionState(DrawableStates.STATE_NOT_STARTED_YET.getValue());

			// An unlocked modifier wins for the secondary text. The enables lookup runs only when
			// there is none, and if neither is found the secondary text is left as it was.
			Modifier unlock = k.findUnlockedModifier(context.session.gameModel.modifierList);
			if (unlock != null) {
				rowView.setSecondaryText(context.getString(R.string.enables_xs, unlock.getName(context)));
			}
			else {
				Pair<Knowledge.Enables, HabitatObject> enables = k.findEnables(context.session.gameModel);
				if (enables != null) {
					String enablesString = enables.first.describe(enables.second, context);
					rowView.setSecondaryText(context.getString(R.string.enables_xs, enablesString));
				}
			}

			Habitat h = context.session.getCurrentHabitat();
			if (!settings.isReadOnly()) {
				rowView.setRightActionEnabled(k.canResearch(h, context.session));
				rowView.setRightActionIcon(R.drawable.research);
			}

			if (k.isHighlighted(h)) {
				rowView.highlight();
			}
			break;
		case 2:
			rowView = (KnowledgeRowView) view;

			HabitatResearch research = (HabitatResearch) item.getObject();
			// A null research object leaves the row unbound.
			if (research != null)
			{
				bindResearch(context, rowView, item, research, !settings.isReadOnly());
			}
			break;
		// Any other sub type is reported as an error and the view is left unbound.
		default:
			String error = "Unexpected SubType" + item.getSubType();
			ErrorReporter.report("KnowledgeSection", error, new IllegalStateException(error));
		}
	}

}
