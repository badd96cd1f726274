/*
 * Orders cities by head letter. Equal letters tie, "@" sorts before every other letter and "#"
 * after every other letter, and the rest compare as strings; e.g. "@" < "A" < "Z" < "#".
 */
package com.quanotia.activity.pys;

import java.util.Comparator;

public final class CityComparator implements Comparator{
	public final int compare(Object object1, Object object2) {
		 
		City city1 = (City)object1;
		City city2 = (City)object2;
		if(city1.getHeadLetter().equals(city2.getHeadLetter())){
			return 0;
		}else if(city1.getHeadLetter().equals("@")||city2.getHeadLetter().equals("#")){
			return -1;
		}else if(city1.getHeadLetter().equals("#")||city2.getHeadLetter().equals("@")){
			return 1;
		}else{
			return city1.getHeadLetter().compareTo(city2.getHeadLetter());
		}
	}
}
