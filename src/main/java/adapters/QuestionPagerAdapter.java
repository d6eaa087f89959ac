/*
 * Supplies one QuestionFragment page per question entry, passing the question and its type id to
 * QuestionFragment.newInstance. The page count is fixed to the list size when the adapter is
 * built, so later changes to the list's length do not change getCount.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;

import app.dashboard.QuestionFragment;

import java.util.ArrayList;

public class QuestionPagerAdapter extends BasePagerAdapter {

	/**
	 * Stays 0 when the question list is empty, giving a pager with no pages.
	 */
	int itemCount = 0; // initialize itemCount

	FragmentManager fragmentManager;
	ArrayList<HolderQuestionsTrans> questions;

	public QuestionPagerAdapter(FragmentManager fm, ArrayList<HolderQuestionsTrans> questions) {
		super(fm);

		if (!(questions.isEmpty()) && (questions.size() > 0)) {
			itemCount = questions.size();
		}

		fragmentManager = fm;

		this.questions = questions;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return super.isViewFromObject(view, object);
	}

	@Override
	public Fragment getItem(int position) {

		return createQuestionFragment(position);
	}

	/**
	 * Each page is built from the question at that position together with the question's own type
	 * id.
	 */
	public Fragment createQuestionFragment(int position) {

		int questionTypeID = questions.get(position).getQuestionTypeID();
		
		return QuestionFragment.newInstance(questions.get(position), questionTypeID);
	}

}
