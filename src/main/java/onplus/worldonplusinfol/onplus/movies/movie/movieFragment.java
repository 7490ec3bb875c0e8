package onplus.worldonplusinfol.onplus.movies.movie;

import java.util.ArrayList;
import java.util.Random;

public class movieFragment {

    /**
     * Returns size distinct random integers between min and max, both included, in random order.
     * size must not be more than max - min + 1.
     */
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<>();
        Random random = new Random();
        while (numbers.size() < size) {
            int next = random.nextInt((max - min) + 1) + min;
            if (!numbers.contains(next)) {
                numbers.add(next);
            }
        }
        return numbers;
    }
}
