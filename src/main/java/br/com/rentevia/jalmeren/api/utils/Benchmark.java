/*
 * Collects named wall-clock timings in milliseconds through static calls that all act on one
 * shared Benchmark instance. A marker is opened by markStart or mark and closed by markEnd or a
 * second mark. Each closed interval is added to that marker's running total. print_report writes
 * the totals sorted by name, and reset clears both open and finished markers.
 */
package br.com.rentevia.jalmeren.api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Benchmark
{
	    /**
	     * Every constructor call sets this, so the most recently built Benchmark is the one the
	     * static methods use.
	     */
	    public static Benchmark master_instance = null;
	    /**
	     * Start time of each open marker; the key is removed when the marker is closed.
	     */
	    Map<String, Long > listStart = new HashMap<String, Long>();
	    /**
	     * Total elapsed milliseconds per marker, summed over all of its closed intervals.
	     */
	    Map<String, Long > listTime = new HashMap<String, Long>();

	    public Benchmark() {
	        master_instance = this;
	    }

	    public static Benchmark getInstance() {
	        // The constructor stores itself in master_instance, so later calls return this same
	        // object.
	        if (master_instance == null) return new Benchmark();
	        return master_instance;
	    }


	    public static Long getTime() {
	        return System.currentTimeMillis();
	    }

	    /**
	     * Closes the marker if it is open and otherwise opens it; e.g. mark at 100, 250, 300 and
	     * 340 gives a total of 150 + 40 = 190.
	     */
	    public static void mark(String marker){
	        if (getInstance().listStart.containsKey(marker)){
	             markEnd(marker);
	        }
	        else {
	             markStart(marker);
	        }
	    }

	    public static void markEnd(String marker){
	        Benchmark bt = getInstance();
	        if (bt.listStart.containsKey(marker)){
	            Long time = getTime();
	            Long start = bt.listStart.get(marker);
	            bt.listStart.remove(marker);

	            if (bt.listTime.get(marker) == null){
	                bt.listTime.put(marker,time - start);
	            }
	            else {
	                // A repeated interval adds to the old total: 150 stored plus a new 40 gives
	                // 190.
	                bt.listTime.put(marker,time-start+bt.listTime.get(marker));
	            }
	        }
	        else{
	            System.out.println("[Benchmark] Marker " + marker + " was not started.");
	        }

	    }
	    public static void markStart(String marker){
	        Benchmark bt = getInstance();
	        // A second start while the marker is open is ignored, so the first start time is kept.
	        if (!bt.listStart.containsKey(marker)){
	            bt.listStart.put(marker, getTime());
	        }
	    }
	    public static void print_report(){
	        Benchmark bt = getInstance();
            List<String> listAux = new ArrayList<String>(bt.listTime.keySet());
            Collections.sort(listAux);
	        for (String item : listAux) {
	            Long val = bt.listTime.get(item);
	            System.out.println("[Benchmark] |" + item + ": " + val);
	        }
	    }
	    public static void reset(){
	        Benchmark bt = getInstance();
	        bt.listStart.clear();
	        bt.listTime.clear();
	    }



}
