/*
 * Shows one exercise from the session's loaded exercise list as a three-tab pager of adding sets,
 * past lifts and a graph, with ads refreshed on a timer. onCreate looks up the exercise by the key
 * that getLaunchIntent put in the intent and stores it in the companion's exercise field, which is
 * shared by every instance in the process. It then builds the pager, tabs, toolbar and ads. When
 * updateLiftSet is called, the activity looks for the past-lifts and graph fragments among the
 * fragment manager's fragments and passes the change on to them.
 */
package telratro.allfitnesslift.exercises

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.Timer
import java.util.TimerTask

import telratro.allfitnesslift.AdsHelper
import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.MainPages.ExerciseItem
import telratro.allfitnesslift.R

// Constants-Use EXERCISE_KEY_EXTRA for exercise key extra
class ExerciseActivity : AppCompatActivity(), AddLiftSetFragment.UpdateLiftSet {
    companion object {
        val EXERCISE_KEY_EXTRA = "EXERCISE_KEY_EXTRA"

        val ADD_LIFT_CODE = 1001
        val UPDATE_LIFT_CODE = 1002
        val DELETE_LIFT_CODE = 1003

        /**
         * Set in onCreate on every launch, to null when no exercise matches the key, and not reset
         * in onDestroy.
         */
        var exercise: ExerciseItem? = null

        private val TAG = ExerciseActivity::class.java.simpleName

        /**
         * Puts the key under EXERCISE_KEY_EXTRA, where onCreate reads it back to find the
         * exercise.
         */
        fun getLaunchIntent(context: Context, exerciseKey: String): Intent {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra(EXERCISE_KEY_EXTRA, exerciseKey)
            return intent
        }
    }

    private var adsHelper: AdsHelper? = null
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tabbed)

        val exerciseKey = intent.getStringExtra(EXERCISE_KEY_EXTRA)
        var tempExercise: ExerciseItem? = null
        // A linear scan where the first match wins; a missing extra gives a null key, which
        // matches only an item whose key is also null.
        for (ex in SessionDataWrapper.exercises) if (ex.exerciseKey == exerciseKey) {
            tempExercise = ex // O(n)
            break
        }
        exercise = tempExercise

        // Ending here when nothing matched keeps the later exercise!! from throwing.
        if (exercise == null) {
            finish()
            return
        }

        val progressBar = this.findViewById<ProgressBar>(R.id.progress_bar_exercise)
        progressBar.visibility = View.GONE
        val vp_main_activity = this.findViewById<ViewPager>(R.id.vp_main_activity)
        vp_main_activity.visibility = View.VISIBLE
        setupViewPager()
        setSupportActionBar(this.findViewById<Toolbar>(R.id.toolbar))
        // Runs after setupViewPager so the tabs can read their titles from the adapter that is
        // already attached.
        this.findViewById<TabLayout>(R.id.tl_main_activity).setupWithViewPager(this.findViewById<ViewPager>(R.id.vp_main_activity))
        setUpAds()
        title = exercise!!.exerciseName

        if (this.findViewById<Toolbar>(R.id.toolbar) != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        this.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    private fun setUpAds() {
        val container = this.window.decorView
        val id = resources.getString(R.string.admob_id_add_set_fragment)
        adsHelper = AdsHelper(container, id, this)
        adsHelper!!.setUpAds()
        val refreshRate = resources.getInteger(R.integer.ad_refresh_rate)
        timer = Timer()
        // The task runs on the Timer's own background thread, first after 1000 ms and then every
        // ad_refresh_rate milliseconds.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                adsHelper!!.refreshAd()
            }
        }, 1000, refreshRate.toLong())
    }

    override fun onDestroy() {
        // Stops the ad refreshes; timer is still null if onCreate ended early, hence the safe
        // call.
        timer?.cancel()
        super.onDestroy()
    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(this.supportFragmentManager)

        val addLiftSetFragment = AddLiftSetFragment()
        val pastLiftsFragment = PastLiftsFragment()
        val liftGraphFragment = LiftGraphFragment()

        // The order of the calls sets the page positions: 0 is Add Set, 1 is Past Lifts and 2 is
        // Graph.
        adapter.addFragment(addLiftSetFragment, "Add Set")
        adapter.addFragment(pastLiftsFragment, "Past Lifts")

        adapter.addFragment(liftGraphFragment, "Graph")

        this.findViewById<ViewPager>(R.id.vp_main_activity).adapter = adapter
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so one index
     * picks a page and its tab title.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    //implementation of interface
    override fun updateLiftSet(liftSet: LiftSet, code: Int) {
        // Probes the fragment manager's list at index 0 and then 1, catching a failed cast each
        // time; for example, if index 0 holds the AddLiftSetFragment, its cast fails and index 1
        // is tried.
        var frag: PastLiftsFragment? = null

        try {
            frag = supportFragmentManager.fragments[0] as PastLiftsFragment
        } catch (e: ClassCastException) {
            e.printStackTrace()
            try {
                frag = supportFragmentManager.fragments[1] as PastLiftsFragment
            } catch (e2: ClassCastException) {
                e2.printStackTrace()
            }
        }

        // neither of the first two fragments was a PastLiftsFragment, fall back to the third
        if (frag == null) {
            // This third attempt has no catch, so a wrong type here throws out of updateLiftSet.
            frag = supportFragmentManager.fragments[2] as PastLiftsFragment
        }

        // The graph is refreshed before the list, and even when code matches none of the three
        // constants.
        updateGraph()

        if (code == ADD_LIFT_CODE) {
            frag.addLiftSet(liftSet)
        } else if (code == UPDATE_LIFT_CODE) {
            frag.editLiftSet(liftSet)
        } else if (code == DELETE_LIFT_CODE) {
            frag.deleteLiftSet()
        }
    }

    private fun updateGraph() {
        try {
            // Any failure, such as the index not existing or not holding the graph, is caught and
            // printed, so the list update that follows still runs.
            val frag = supportFragmentManager.fragments[2] as LiftGraphFragment
            frag.updateNewLiftSet()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
