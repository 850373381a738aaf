/*
 * Holds fixed layout tables of two-integer pairs, with every value between 0 and 100, and picks
 * one by item count. getInitialPositions and getDetailPositions map counts 6 through 11 and 14 to
 * their tables and fall back to a default for any other count, returning shared static arrays. The
 * two featured-member methods build a fresh array on each call. Each initial table holds exactly
 * as many pairs as its count, and each detail table holds one fewer.
 */
package com.syrino.android.models.configs;

public class FaceExploreConfig
{
    // Space for 6
    public static int[][] initialPositions6 = new int[][]{
            {10,30},{50,15},{90,30},
            {10,55},{50,70},{90,55}
    };

    // Space for 7
    public static int[][] initialPositions7 = new int[][]{
            {10,30},{50,20},{90,30},
            {10,55},{50,45},{90,55},
            {50,70}
    };

    // Space for 8
    public static int[][] initialPositions8 = new int[][]{
            {5,15}, {50,31}, {95,15},
            {10,45}, {50,61}, {90,45},
            {5,75}, {95,75},
    };

    // Space for 9
    public static int[][] initialPositions9 = new int[][]{
            {5,20}, {50,20}, {95,20},
            {5,45}, {50,45}, {95,45},
            {5,70}, {50,70}, {95,70}
    };

    // Space for 10
    public static int[][] initialPositions10 = new int[][]{
            {5,20},     {50,10},    {95,20},
            {10,45},    {50,33},    {90,45},
            {5,70},     {50,56},    {95,70},
                        {50,79}
    };

    // Space for 11
    public static int[][] initialPositions11 = new int[][]{
                        {5,15},     {50,25},    {95,15},
            {10,38},    {50,50},    {90,38},
            {10,61},    {50,75},    {90,61},
            {5,84},                 {95,84}
    };

    // Space for 14
    public static int[][] initialPositions14 = new int[][]{
            {5,5},      {50,20},    {95,5},
            {10,25},    {50,40},    {90,25},
            {5,45},     {50,60},    {95,45},
            {10,65},    {50,80},    {90,65},
            {5,85},                 {95,85}
    };
    
    /**
     * The returned array is the static field itself, so a caller that edits it changes the table
     * for every later caller.
     */
    public static int[][] getInitialPositions(int nthFace){
        int[][] pos;
        
        switch(nthFace) {
            case 6:
                pos = initialPositions6;
                break;
            case 7:
                pos = initialPositions7;
                break;
            case 8:
                pos = initialPositions8;
                break;
            case 9:
                pos = initialPositions9;
                break;
            case 10:
                pos = initialPositions10;
                break;
            case 11:
                pos = initialPositions11;
                break;
            case 14:
                pos = initialPositions14;
                break;
            // Any other count, such as 12 or 5, gets the 11-pair table, so callers must bound
            // their index by the table's length rather than by the count.
            default:
                pos = initialPositions11;
        }
        
        return pos;
    }

    // Space for  6 with center
    public static int[][] detailPositions6 = new int[][]{
                                                {0,33},      {100,33},
            {0,73},     {100,73},
                        {50,100},
    };

    // Space for 7 with center
    public static int[][] detailPositions7 = new int[][]{
            { 0,10},   { 100,10},
            { 0,50},   { 100,50},
            { 0,90},   { 100,90},
    };

    // Space for 8
    public static int[][] detailPositions8 = new int[][]{
            { 0, 0},   { 100, 0},
            { 0,37},   { 100,37},
            { 0,74},   { 100,74},
                        { 50,100},
    };

    // Space for 9
    public static int[][] detailPositions9 = new int[][]{
            {0,0},   {100,0},
            {0,33},  {100,33},
            {0,66},  {100,66},
            {0,100}, {100,100},
    };

    // Space for 10
    public static int[][] detailPositions10 = new int[][]{
            {0,0},   {100,0},
            {0,33},  {100,33},
            {0,66},  {100,66},
            {0,100}, {50,100},
                     {100,100},
    };

    // Space for 11
    public static int[][] detailPositions11 = new int[][]{
            {0,0},   {50,0},  {100,0},
            {0,33},  {100,33},
            {0,66},  {100,66},
            {0,100}, {50,100},
                     {100,100},
    };

    // Space for 13
    public static int[][] detailPositions14 = new int[][]{
            {0,0}, {50,0}, {100,0},
            {0,21}, {100,21},
            {0,42}, {100,42},
            {0,63}, {100,63},
            {0,84}, {100,84},
             {30,100}, {70,100}
    };

    /**
     * Detail tables carry one pair fewer than the count; for example, count 8 returns seven pairs
     * ending at {50,100}.
     */
    public static int[][] getDetailPositions(int nthFace){
        int[][] pos;

        switch(nthFace) {
            case 6:
                pos = detailPositions6;
                break;
            case 7:
                pos = detailPositions7;
                break;
            case 8:
                pos = detailPositions8;
                break;
            case 9:
                pos = detailPositions9;
                break;
            case 10:
                pos = detailPositions10;
                break;
            case 11:
                pos = detailPositions11;
                break;
            case 14:
                pos = detailPositions14;
                break;
            // Unlike the initial lookup, unknown counts fall back to the smallest table of five
            // pairs, so a count of 12 gets 5 slots here but 11 from getInitialPositions.
            default:
                pos = detailPositions6;
        }

        return pos;
    }

    /**
     * Ten pairs against the eleven from getFeaturedMemberInitPositions, matching the one-fewer
     * pattern of the detail tables; a new array is built on each call, so any changes stay with
     * the caller.
     */
    public static int[][] getFeaturedMemberDetailPositions(){
        return new int[][]{
                {0,0}, {100,0},
                {0,26}, {100,26},
                {0,54}, {100,54},
                {0,80}, {100,80},
                {20,100}, {80,100}
        };
    }

    /**
     * The same eleven pairs as initialPositions11 with every second value 5 lower, so {50,25}
     * becomes {50,20}; built anew on each call.
     */
    public static int[][] getFeaturedMemberInitPositions(){
        return new int[][]{
                            {5,10},  {50,20},   {95,10},
               {10,33},  {50,45},  {90,33},
                         {10,56},  {50,70},  {90,56},
                         {5,79},             {95,79}
        };
    }
}
