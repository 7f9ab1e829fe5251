/*
 * Builds the seed rows for a local store: a fixed food catalog, a fixed exercise catalog and a
 * week of generated sleep history. Each public getter builds a fresh list on every call and keeps
 * no state between calls, so the getters can be called in any order. Seed rows are written with
 * their own argument names and pass through the private builders at the end of the object, which
 * rename them onto entity fields. For exercises, those builders also derive the stored MET and
 * per-minute calories from a light/heavy pair. The sleep history is anchored on the current date,
 * so its dates move with the clock, while durations, stages and scores come from a fixed table.
 */
package com.example.data.local

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A singleton with no fields, so nothing is cached: each getter call allocates new entity objects,
 * and callers can change or insert them without affecting later calls. The private builders at the
 * bottom share the names of the entity types. The seed calls match them because they use the
 * builders' parameter names, such as caloriesPerServing, metLight and totalDurationMins. The
 * builders then pass the values on under the field names they declare. Renaming a builder
 * parameter without renaming the same argument in every seed call would leave those calls without
 * a matching builder parameter.
 */
object DatabasePrepopulator {
    
    // --- FOOD DATABASE (100+ Items) ---
    fun getPreloadedFoods(): List<FoodCatalogEntity> {
        // Builds the whole food list in one expression, in the order written, grouped only by the
        // section comments. Grouping lives entirely in the category string: every row in a section
        // repeats the same literal, so a misspelt literal becomes a separate category value
        // instead of joining its section. Calories are a whole number for the stated serving and
        // macros are grams for that same serving. Nothing here derives one from the other: the
        // grilled chicken breast's 31 g protein and 3.6 g fat give 4×31 + 9×3.6 = 156.4 kcal,
        // against the stored 165. Serving text is free-form ("100g", "1 bowl", "2 eggs"), and
        // brand stays null unless passed.
        return listOf(
            // --- 1. Proteins & Meats (30+ items) ---
            FoodCatalogEntity(name = "Boneless Skinless Chicken Breast (Cooked, Grilled)", category = "Proteins & Meats", caloriesPerServing = 165, proteinG = 31.0, carbsG = 0.0, fatG = 3.6, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Boneless Skinless Chicken Breast (Raw)", category = "Proteins & Meats", caloriesPerServing = 120, proteinG = 26.0, carbsG = 0.0, fatG = 1.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Grilled Chicken Breast Fillet (Large)", category = "Proteins & Meats", caloriesPerServing = 330, proteinG = 62.0, carbsG = 0.0, fatG = 7.2, servingSizeText = "200g"),
            FoodCatalogEntity(name = "Chicken Thigh (Boneless, Skinless, Cooked)", category = "Proteins & Meats", caloriesPerServing = 209, proteinG = 26.0, carbsG = 0.0, fatG = 10.9, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Chicken Drumstick (Cooked, with Skin)", category = "Proteins & Meats", caloriesPerServing = 149, proteinG = 18.0, carbsG = 0.0, fatG = 8.5, servingSizeText = "1 drumstick (75g)"),
            FoodCatalogEntity(name = "Chicken Wings (Roasted, Plain, 3 wings)", category = "Proteins & Meats", caloriesPerServing = 260, proteinG = 24.0, carbsG = 0.0, fatG = 18.0, servingSizeText = "3 wings (100g)"),
            FoodCatalogEntity(name = "Lean Ground Chicken 93/7 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 170, proteinG = 24.0, carbsG = 0.0, fatG = 8.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Extra Lean Ground Chicken 98/2 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 130, proteinG = 27.0, carbsG = 0.0, fatG = 2.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Roasted Turkey Breast (Sliced)", category = "Proteins & Meats", caloriesPerServing = 135, proteinG = 30.0, carbsG = 0.0, fatG = 1.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Lean Ground Turkey 93/7 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 180, proteinG = 27.0, carbsG = 0.0, fatG = 7.5, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Extra Lean Ground Turkey 99/1 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 120, proteinG = 28.0, carbsG = 0.0, fatG = 1.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Turkey Bacon (Pan Cooked)", category = "Proteins & Meats", caloriesPerServing = 86, proteinG = 7.0, carbsG = 0.5, fatG = 6.0, servingSizeText = "2 slices (30g)"),
            FoodCatalogEntity(name = "Turkey Breakfast Sausage Links", category = "Proteins & Meats", caloriesPerServing = 130, proteinG = 13.0, carbsG = 1.0, fatG = 8.0, servingSizeText = "2 links (68g)"),
            FoodCatalogEntity(name = "Lean Ground Beef 90/10 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 217, proteinG = 26.0, carbsG = 0.0, fatG = 11.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Extra Lean Ground Beef 95/5 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 171, proteinG = 26.5, carbsG = 0.0, fatG = 6.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Ground Beef 85/15 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 250, proteinG = 25.0, carbsG = 0.0, fatG = 16.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Ground Beef 80/20 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 275, proteinG = 24.0, carbsG = 0.0, fatG = 19.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Sirloin Beef Steak (Lean, Grilled)", category = "Proteins & Meats", caloriesPerServing = 240, proteinG = 30.0, carbsG = 0.0, fatG = 12.0, servingSizeText = "150g"),
            FoodCatalogEntity(name = "Filet Mignon / Beef Tenderloin (Grilled)", category = "Proteins & Meats", caloriesPerServing = 270, proteinG = 38.0, carbsG = 0.0, fatG = 12.0, servingSizeText = "150g"),
            FoodCatalogEntity(name = "Ribeye Beef Steak (Trimmed, Grilled)", category = "Proteins & Meats", caloriesPerServing = 390, proteinG = 36.0, carbsG = 0.0, fatG = 26.0, servingSizeText = "170g (6 oz)"),
            FoodCatalogEntity(name = "New York Strip Steak (Grilled)", category = "Proteins & Meats", caloriesPerServing = 330, proteinG = 37.0, carbsG = 0.0, fatG = 19.0, servingSizeText = "170g (6 oz)"),
            FoodCatalogEntity(name = "Flank Steak (Lean, Broiled)", category = "Proteins & Meats", caloriesPerServing = 220, proteinG = 32.0, carbsG = 0.0, fatG = 9.5, servingSizeText = "140g (5 oz)"),
            FoodCatalogEntity(name = "Beef Chuck Roast / Pot Roast (Braised)", category = "Proteins & Meats", caloriesPerServing = 280, proteinG = 34.0, carbsG = 0.0, fatG = 15.0, servingSizeText = "140g"),
            FoodCatalogEntity(name = "Smoked Beef Brisket (Flat Cut)", category = "Proteins & Meats", caloriesPerServing = 290, proteinG = 32.0, carbsG = 0.0, fatG = 17.0, servingSizeText = "140g"),
            FoodCatalogEntity(name = "Pork Tenderloin (Roasted, Lean)", category = "Proteins & Meats", caloriesPerServing = 143, proteinG = 26.0, carbsG = 0.0, fatG = 3.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Center-Cut Pork Chops (Boneless, Grilled)", category = "Proteins & Meats", caloriesPerServing = 195, proteinG = 28.0, carbsG = 0.0, fatG = 8.5, servingSizeText = "130g"),
            FoodCatalogEntity(name = "Smoked Pork Bacon (Crispy)", category = "Proteins & Meats", caloriesPerServing = 110, proteinG = 8.0, carbsG = 0.2, fatG = 8.5, servingSizeText = "2 slices (24g)"),
            FoodCatalogEntity(name = "Canadian Bacon (Uncured)", category = "Proteins & Meats", caloriesPerServing = 90, proteinG = 12.0, carbsG = 1.0, fatG = 3.5, servingSizeText = "2 slices (56g)"),
            FoodCatalogEntity(name = "Pulled Pork (Unsauced, Slow Cooked)", category = "Proteins & Meats", caloriesPerServing = 230, proteinG = 28.0, carbsG = 0.0, fatG = 12.0, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Ground Pork 85/15 (Cooked)", category = "Proteins & Meats", caloriesPerServing = 250, proteinG = 25.0, carbsG = 0.0, fatG = 16.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Lamb Chops (Loin, Grilled)", category = "Proteins & Meats", caloriesPerServing = 280, proteinG = 28.0, carbsG = 0.0, fatG = 18.0, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Ground Lamb (Cooked)", category = "Proteins & Meats", caloriesPerServing = 283, proteinG = 25.0, carbsG = 0.0, fatG = 20.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Lean Ground Bison / Buffalo 90/10", category = "Proteins & Meats", caloriesPerServing = 180, proteinG = 28.0, carbsG = 0.0, fatG = 7.0, servingSizeText = "113g (4 oz)"),
            FoodCatalogEntity(name = "Venison Loin / Deer Meat (Lean)", category = "Proteins & Meats", caloriesPerServing = 150, proteinG = 30.0, carbsG = 0.0, fatG = 3.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Duck Breast (Skinless, Roasted)", category = "Proteins & Meats", caloriesPerServing = 140, proteinG = 28.0, carbsG = 0.0, fatG = 2.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Deli Smoked Turkey Breast (Low Sodium)", category = "Proteins & Meats", caloriesPerServing = 60, proteinG = 12.0, carbsG = 1.5, fatG = 0.5, servingSizeText = "3 slices (56g)"),
            FoodCatalogEntity(name = "Deli Roast Beef (Sliced)", category = "Proteins & Meats", caloriesPerServing = 80, proteinG = 14.0, carbsG = 1.0, fatG = 2.0, servingSizeText = "3 slices (56g)"),
            FoodCatalogEntity(name = "Deli Black Forest Ham (Sliced)", category = "Proteins & Meats", caloriesPerServing = 70, proteinG = 11.0, carbsG = 2.0, fatG = 2.0, servingSizeText = "3 slices (56g)"),
            FoodCatalogEntity(name = "Prosciutto di Parma (Dry Cured)", category = "Proteins & Meats", caloriesPerServing = 100, proteinG = 12.0, carbsG = 0.0, fatG = 6.0, servingSizeText = "2 slices (30g)"),
            FoodCatalogEntity(name = "Italian Salami / Pepperoni (Sliced)", category = "Proteins & Meats", caloriesPerServing = 140, proteinG = 6.0, carbsG = 1.0, fatG = 12.0, servingSizeText = "1 oz (28g)"),

            // --- 2. Seafood & Fish (20+ items) ---
            FoodCatalogEntity(name = "Atlantic Salmon Fillet (Baked / Pan-Seared)", category = "Seafood & Fish", caloriesPerServing = 206, proteinG = 22.0, carbsG = 0.0, fatG = 12.3, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Wild Alaskan Sockeye Salmon (Baked)", category = "Seafood & Fish", caloriesPerServing = 180, proteinG = 25.0, carbsG = 0.0, fatG = 8.5, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Smoked Salmon / Lox", category = "Seafood & Fish", caloriesPerServing = 117, proteinG = 18.0, carbsG = 0.0, fatG = 4.3, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Canned Tuna in Water (Solid White / Light)", category = "Seafood & Fish", caloriesPerServing = 130, proteinG = 29.0, carbsG = 0.0, fatG = 1.0, servingSizeText = "1 can drained (140g)"),
            FoodCatalogEntity(name = "Yellowfin Ahi Tuna Steak (Raw / Seared)", category = "Seafood & Fish", caloriesPerServing = 130, proteinG = 29.0, carbsG = 0.0, fatG = 0.6, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Tilapia Fillet (Baked / Steamed)", category = "Seafood & Fish", caloriesPerServing = 112, proteinG = 23.0, carbsG = 0.0, fatG = 2.0, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Pacific Cod Fillet (Baked)", category = "Seafood & Fish", caloriesPerServing = 105, proteinG = 23.0, carbsG = 0.0, fatG = 0.9, servingSizeText = "125g"),
            FoodCatalogEntity(name = "Halibut Fillet (Cooked)", category = "Seafood & Fish", caloriesPerServing = 140, proteinG = 27.0, carbsG = 0.0, fatG = 2.8, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Mahi-Mahi Fillet (Grilled)", category = "Seafood & Fish", caloriesPerServing = 110, proteinG = 24.0, carbsG = 0.0, fatG = 1.0, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Rainbow Trout (Broiled)", category = "Seafood & Fish", caloriesPerServing = 160, proteinG = 22.0, carbsG = 0.0, fatG = 7.0, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Sea Bass Fillet (Pan-Cooked)", category = "Seafood & Fish", caloriesPerServing = 125, proteinG = 24.0, carbsG = 0.0, fatG = 2.5, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Red Snapper Fillet (Baked)", category = "Seafood & Fish", caloriesPerServing = 128, proteinG = 26.0, carbsG = 0.0, fatG = 1.7, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Sardines in Olive Oil (Canned)", category = "Seafood & Fish", caloriesPerServing = 190, proteinG = 22.0, carbsG = 0.0, fatG = 11.0, servingSizeText = "1 can (92g)"),
            FoodCatalogEntity(name = "Sardines in Water (Canned)", category = "Seafood & Fish", caloriesPerServing = 140, proteinG = 21.0, carbsG = 0.0, fatG = 6.0, servingSizeText = "1 can (92g)"),
            FoodCatalogEntity(name = "Atlantic Mackerel (Baked)", category = "Seafood & Fish", caloriesPerServing = 260, proteinG = 24.0, carbsG = 0.0, fatG = 18.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Shrimp / Prawns (Steamed / Boiled / Grilled)", category = "Seafood & Fish", caloriesPerServing = 99, proteinG = 24.0, carbsG = 0.2, fatG = 0.3, servingSizeText = "100g (~7 large)"),
            FoodCatalogEntity(name = "Sea Scallops (Pan-Seared)", category = "Seafood & Fish", caloriesPerServing = 111, proteinG = 20.5, carbsG = 5.4, fatG = 0.8, servingSizeText = "100g (3-4 scallops)"),
            FoodCatalogEntity(name = "Crab Meat (Lump, Steamed)", category = "Seafood & Fish", caloriesPerServing = 97, proteinG = 21.0, carbsG = 0.0, fatG = 1.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Alaskan King Crab Legs (Steamed)", category = "Seafood & Fish", caloriesPerServing = 130, proteinG = 26.0, carbsG = 0.0, fatG = 2.0, servingSizeText = "134g"),
            FoodCatalogEntity(name = "Lobster Tail (Steamed)", category = "Seafood & Fish", caloriesPerServing = 128, proteinG = 27.5, carbsG = 0.0, fatG = 1.2, servingSizeText = "140g"),
            FoodCatalogEntity(name = "Blue Mussels (Steamed in broth)", category = "Seafood & Fish", caloriesPerServing = 146, proteinG = 20.0, carbsG = 6.0, fatG = 3.8, servingSizeText = "150g meat"),
            FoodCatalogEntity(name = "Oysters (Raw on half shell, 6 oysters)", category = "Seafood & Fish", caloriesPerServing = 57, proteinG = 6.0, carbsG = 3.0, fatG = 1.5, servingSizeText = "6 medium oysters (84g)"),
            FoodCatalogEntity(name = "Squid / Calamari (Grilled, Plain)", category = "Seafood & Fish", caloriesPerServing = 110, proteinG = 18.0, carbsG = 3.0, fatG = 1.5, servingSizeText = "120g"),
            FoodCatalogEntity(name = "Octopus (Boiled / Grilled)", category = "Seafood & Fish", caloriesPerServing = 140, proteinG = 25.0, carbsG = 3.5, fatG = 1.8, servingSizeText = "120g"),

            // --- 3. Dairy & Eggs (25+ items) ---
            FoodCatalogEntity(name = "Whole Large Egg (Grade A)", category = "Dairy & Eggs", caloriesPerServing = 72, proteinG = 6.3, carbsG = 0.4, fatG = 4.8, servingSizeText = "1 large egg (50g)"),
            FoodCatalogEntity(name = "Egg Whites (Liquid Carton / Cooked)", category = "Dairy & Eggs", caloriesPerServing = 52, proteinG = 11.0, carbsG = 0.7, fatG = 0.2, servingSizeText = "100g (~3 whites)"),
            FoodCatalogEntity(name = "Hard Boiled Eggs (2 Large)", category = "Dairy & Eggs", caloriesPerServing = 144, proteinG = 12.6, carbsG = 0.8, fatG = 9.6, servingSizeText = "2 eggs (100g)"),
            FoodCatalogEntity(name = "Hard Boiled Eggs (3 Large)", category = "Dairy & Eggs", caloriesPerServing = 216, proteinG = 18.9, carbsG = 1.2, fatG = 14.4, servingSizeText = "3 eggs (150g)"),
            FoodCatalogEntity(name = "Scrambled Eggs (2 Whole Eggs, Pan Cooked)", category = "Dairy & Eggs", caloriesPerServing = 180, proteinG = 13.0, carbsG = 1.5, fatG = 13.0, servingSizeText = "2 eggs"),
            FoodCatalogEntity(name = "Duck Egg (Whole, Large)", category = "Dairy & Eggs", caloriesPerServing = 130, proteinG = 9.0, carbsG = 1.0, fatG = 9.6, servingSizeText = "1 egg (70g)"),
            FoodCatalogEntity(name = "Greek Yogurt 0% Non-Fat (Plain)", category = "Dairy & Eggs", caloriesPerServing = 130, proteinG = 22.0, carbsG = 8.0, fatG = 0.0, servingSizeText = "200g (~3/4 cup)"),
            FoodCatalogEntity(name = "Greek Yogurt 2% Low-Fat (Plain)", category = "Dairy & Eggs", caloriesPerServing = 150, proteinG = 20.0, carbsG = 8.0, fatG = 4.0, servingSizeText = "200g"),
            FoodCatalogEntity(name = "Greek Yogurt 5% Whole Milk (Plain)", category = "Dairy & Eggs", caloriesPerServing = 190, proteinG = 18.0, carbsG = 8.0, fatG = 10.0, servingSizeText = "200g"),
            FoodCatalogEntity(name = "Oikos Triple Zero Vanilla Greek Yogurt", category = "Dairy & Eggs", caloriesPerServing = 100, proteinG = 15.0, carbsG = 10.0, fatG = 0.0, servingSizeText = "1 cup (150g)", brand = "Dannon Oikos"),
            FoodCatalogEntity(name = "Skyr Icelandic Cultured Yogurt (Plain)", category = "Dairy & Eggs", caloriesPerServing = 110, proteinG = 19.0, carbsG = 6.0, fatG = 0.5, servingSizeText = "150g", brand = "Siggi's"),
            FoodCatalogEntity(name = "Kefir Cultured Milk Drink (Plain, Low Fat)", category = "Dairy & Eggs", caloriesPerServing = 110, proteinG = 11.0, carbsG = 12.0, fatG = 2.0, servingSizeText = "1 cup (240ml)", brand = "Lifeway"),
            FoodCatalogEntity(name = "Low-Fat Cottage Cheese (1% Milkfat)", category = "Dairy & Eggs", caloriesPerServing = 163, proteinG = 28.0, carbsG = 6.0, fatG = 2.3, servingSizeText = "200g (1 cup)"),
            FoodCatalogEntity(name = "Fat-Free Cottage Cheese (0% Milkfat)", category = "Dairy & Eggs", caloriesPerServing = 140, proteinG = 26.0, carbsG = 8.0, fatG = 0.0, servingSizeText = "200g (1 cup)"),
            FoodCatalogEntity(name = "Whole Milk Cottage Cheese (4% Milkfat)", category = "Dairy & Eggs", caloriesPerServing = 220, proteinG = 25.0, carbsG = 8.0, fatG = 9.0, servingSizeText = "200g (1 cup)"),
            FoodCatalogEntity(name = "Part-Skim Ricotta Cheese", category = "Dairy & Eggs", caloriesPerServing = 170, proteinG = 14.0, carbsG = 6.0, fatG = 10.0, servingSizeText = "1/2 cup (124g)"),
            FoodCatalogEntity(name = "Skim Milk (Fat Free 0%)", category = "Dairy & Eggs", caloriesPerServing = 83, proteinG = 8.3, carbsG = 12.2, fatG = 0.2, servingSizeText = "1 glass (240ml)"),
            FoodCatalogEntity(name = "1% Low-Fat Milk", category = "Dairy & Eggs", caloriesPerServing = 102, proteinG = 8.2, carbsG = 12.2, fatG = 2.4, servingSizeText = "1 glass (240ml)"),
            FoodCatalogEntity(name = "2% Reduced-Fat Milk", category = "Dairy & Eggs", caloriesPerServing = 122, proteinG = 8.1, carbsG = 11.7, fatG = 4.8, servingSizeText = "1 glass (240ml)"),
            FoodCatalogEntity(name = "Whole Milk (3.25% Fat)", category = "Dairy & Eggs", caloriesPerServing = 149, proteinG = 7.7, carbsG = 11.7, fatG = 7.9, servingSizeText = "1 glass (240ml)"),
            FoodCatalogEntity(name = "Fairlife Ultra-Filtered Skim Protein Milk", category = "Dairy & Eggs", caloriesPerServing = 80, proteinG = 13.0, carbsG = 6.0, fatG = 0.0, servingSizeText = "1 cup (240ml)", brand = "Fairlife"),
            FoodCatalogEntity(name = "Fairlife 2% Chocolate Protein Milk", category = "Dairy & Eggs", caloriesPerServing = 140, proteinG = 13.0, carbsG = 13.0, fatG = 4.5, servingSizeText = "1 cup (240ml)", brand = "Fairlife"),
            FoodCatalogEntity(name = "Low-Fat Mozzarella String Cheese", category = "Dairy & Eggs", caloriesPerServing = 80, proteinG = 7.0, carbsG = 1.0, fatG = 5.0, servingSizeText = "1 stick (28g)"),
            FoodCatalogEntity(name = "Part-Skim Shredded Mozzarella Cheese", category = "Dairy & Eggs", caloriesPerServing = 85, proteinG = 7.0, carbsG = 1.0, fatG = 6.0, servingSizeText = "1/4 cup (28g)"),
            FoodCatalogEntity(name = "Sharp Cheddar Cheese (Full Fat)", category = "Dairy & Eggs", caloriesPerServing = 113, proteinG = 7.0, carbsG = 0.4, fatG = 9.3, servingSizeText = "1 slice (28g)"),
            FoodCatalogEntity(name = "Swiss Cheese (Sliced)", category = "Dairy & Eggs", caloriesPerServing = 106, proteinG = 8.0, carbsG = 1.0, fatG = 8.0, servingSizeText = "1 slice (28g)"),
            FoodCatalogEntity(name = "Parmesan Cheese (Grated)", category = "Dairy & Eggs", caloriesPerServing = 110, proteinG = 10.0, carbsG = 1.0, fatG = 7.5, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Feta Cheese (Crumbled)", category = "Dairy & Eggs", caloriesPerServing = 75, proteinG = 4.0, carbsG = 1.2, fatG = 6.0, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Goat Cheese (Chèvre)", category = "Dairy & Eggs", caloriesPerServing = 80, proteinG = 5.5, carbsG = 0.5, fatG = 6.5, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Provolone Cheese (Sliced)", category = "Dairy & Eggs", caloriesPerServing = 100, proteinG = 7.0, carbsG = 0.6, fatG = 7.5, servingSizeText = "1 slice (28g)"),
            FoodCatalogEntity(name = "American Cheese Slice (Deli)", category = "Dairy & Eggs", caloriesPerServing = 70, proteinG = 4.0, carbsG = 2.0, fatG = 5.0, servingSizeText = "1 slice (21g)"),
            FoodCatalogEntity(name = "Cream Cheese (Regular)", category = "Dairy & Eggs", caloriesPerServing = 100, proteinG = 2.0, carbsG = 1.5, fatG = 10.0, servingSizeText = "2 tbsp (28g)", brand = "Philadelphia"),
            FoodCatalogEntity(name = "Light Cream Cheese (1/3 Less Fat)", category = "Dairy & Eggs", caloriesPerServing = 70, proteinG = 2.5, carbsG = 2.0, fatG = 5.0, servingSizeText = "2 tbsp (28g)", brand = "Philadelphia"),
            FoodCatalogEntity(name = "Grass-Fed Butter (Salted / Unsalted)", category = "Dairy & Eggs", caloriesPerServing = 102, proteinG = 0.1, carbsG = 0.0, fatG = 11.5, servingSizeText = "1 tbsp (14g)", brand = "Kerrygold"),
            FoodCatalogEntity(name = "Ghee / Clarified Butter", category = "Dairy & Eggs", caloriesPerServing = 112, proteinG = 0.0, carbsG = 0.0, fatG = 12.7, servingSizeText = "1 tbsp (14g)"),
            FoodCatalogEntity(name = "Heavy Whipping Cream", category = "Dairy & Eggs", caloriesPerServing = 51, proteinG = 0.4, carbsG = 0.4, fatG = 5.4, servingSizeText = "1 tbsp (15ml)"),
            FoodCatalogEntity(name = "Half and Half Creamer", category = "Dairy & Eggs", caloriesPerServing = 20, proteinG = 0.5, carbsG = 0.6, fatG = 1.7, servingSizeText = "1 tbsp (15ml)"),
            FoodCatalogEntity(name = "Light Sour Cream", category = "Dairy & Eggs", caloriesPerServing = 40, proteinG = 1.0, carbsG = 2.0, fatG = 2.5, servingSizeText = "2 tbsp (30g)"),

            // --- 4. Legumes & Plant Proteins (20+ items) ---
            FoodCatalogEntity(name = "Extra Firm Tofu (Raw)", category = "Legumes & Plant Proteins", caloriesPerServing = 144, proteinG = 17.0, carbsG = 3.0, fatG = 8.0, servingSizeText = "150g"),
            FoodCatalogEntity(name = "Silken Tofu (Soft)", category = "Legumes & Plant Proteins", caloriesPerServing = 62, proteinG = 7.0, carbsG = 2.4, fatG = 2.8, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Baked Sriracha / Teriyaki Marinated Tofu", category = "Legumes & Plant Proteins", caloriesPerServing = 180, proteinG = 18.0, carbsG = 8.0, fatG = 8.5, servingSizeText = "140g"),
            FoodCatalogEntity(name = "Tempeh (Steamed / Sautéed)", category = "Legumes & Plant Proteins", caloriesPerServing = 195, proteinG = 20.0, carbsG = 7.5, fatG = 11.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Seitan Wheat Gluten Strips", category = "Legumes & Plant Proteins", caloriesPerServing = 140, proteinG = 28.0, carbsG = 5.0, fatG = 1.0, servingSizeText = "100g"),
            FoodCatalogEntity(name = "Edamame (Shelled Soybeans, Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 120, proteinG = 11.0, carbsG = 9.0, fatG = 5.0, servingSizeText = "1/2 cup (78g)"),
            FoodCatalogEntity(name = "Edamame in Pods (Steamed with Sea Salt)", category = "Legumes & Plant Proteins", caloriesPerServing = 150, proteinG = 13.0, carbsG = 11.0, fatG = 6.0, servingSizeText = "1 cup in pods (155g)"),
            FoodCatalogEntity(name = "Beyond Meat Plant-Based Burger Patty", category = "Legumes & Plant Proteins", caloriesPerServing = 230, proteinG = 20.0, carbsG = 7.0, fatG = 14.0, servingSizeText = "1 patty (113g)", brand = "Beyond Meat"),
            FoodCatalogEntity(name = "Impossible Burger Plant-Based Patty", category = "Legumes & Plant Proteins", caloriesPerServing = 230, proteinG = 19.0, carbsG = 9.0, fatG = 13.0, servingSizeText = "1 patty (113g)", brand = "Impossible Foods"),
            FoodCatalogEntity(name = "Textured Vegetable Protein (TVP, Dry)", category = "Legumes & Plant Proteins", caloriesPerServing = 80, proteinG = 12.0, carbsG = 7.0, fatG = 0.3, servingSizeText = "1/4 cup (24g)"),
            FoodCatalogEntity(name = "Nutritional Yeast Flakes (High B-Vitamins)", category = "Legumes & Plant Proteins", caloriesPerServing = 60, proteinG = 8.0, carbsG = 5.0, fatG = 0.5, servingSizeText = "2 tbsp (16g)", brand = "Bragg"),
            FoodCatalogEntity(name = "Black Beans (Cooked / Canned Drained)", category = "Legumes & Plant Proteins", caloriesPerServing = 227, proteinG = 15.2, carbsG = 40.8, fatG = 0.9, servingSizeText = "1 cup (172g)"),
            FoodCatalogEntity(name = "Red Kidney Beans (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 225, proteinG = 15.3, carbsG = 40.4, fatG = 0.9, servingSizeText = "1 cup (177g)"),
            FoodCatalogEntity(name = "Chickpeas / Garbanzo Beans (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 269, proteinG = 14.5, carbsG = 45.0, fatG = 4.2, servingSizeText = "1 cup (164g)"),
            FoodCatalogEntity(name = "Pinto Beans (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 245, proteinG = 15.4, carbsG = 44.8, fatG = 1.1, servingSizeText = "1 cup (171g)"),
            FoodCatalogEntity(name = "Cannellini / White Kidney Beans (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 220, proteinG = 15.0, carbsG = 40.0, fatG = 0.6, servingSizeText = "1 cup (170g)"),
            FoodCatalogEntity(name = "Brown / Green Lentils (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 230, proteinG = 17.9, carbsG = 39.8, fatG = 0.8, servingSizeText = "1 cup (198g)"),
            FoodCatalogEntity(name = "Red Split Lentils (Cooked, Dal)", category = "Legumes & Plant Proteins", caloriesPerServing = 215, proteinG = 16.0, carbsG = 38.0, fatG = 0.7, servingSizeText = "1 cup (190g)"),
            FoodCatalogEntity(name = "Green Split Peas (Cooked)", category = "Legumes & Plant Proteins", caloriesPerServing = 231, proteinG = 16.3, carbsG = 41.4, fatG = 0.8, servingSizeText = "1 cup (196g)"),
            FoodCatalogEntity(name = "Traditional Hummus", category = "Legumes & Plant Proteins", caloriesPerServing = 70, proteinG = 2.0, carbsG = 4.0, fatG = 5.0, servingSizeText = "2 tbsp (28g)", brand = "Sabra"),
            FoodCatalogEntity(name = "Refried Black Beans (Fat Free)", category = "Legumes & Plant Proteins", caloriesPerServing = 100, proteinG = 6.0, carbsG = 18.0, fatG = 0.5, servingSizeText = "1/2 cup (125g)"),

            // --- 5. Carbs & Grains (25+ items) ---
            FoodCatalogEntity(name = "Rolled Oats (Dry, Whole Rolled)", category = "Carbs & Grains", caloriesPerServing = 150, proteinG = 5.0, carbsG = 27.0, fatG = 2.5, servingSizeText = "40g (1/2 cup)"),
            FoodCatalogEntity(name = "Oatmeal with Water (Cooked Bowl)", category = "Carbs & Grains", caloriesPerServing = 160, proteinG = 6.0, carbsG = 28.0, fatG = 2.5, servingSizeText = "1 bowl (234g)"),
            FoodCatalogEntity(name = "Steel Cut Oats (Dry)", category = "Carbs & Grains", caloriesPerServing = 170, proteinG = 7.0, carbsG = 29.0, fatG = 3.0, servingSizeText = "45g (1/4 cup)"),
            FoodCatalogEntity(name = "Instant Oatmeal Packet (Maple & Brown Sugar)", category = "Carbs & Grains", caloriesPerServing = 160, proteinG = 4.0, carbsG = 33.0, fatG = 2.0, servingSizeText = "1 packet (43g)", brand = "Quaker"),
            FoodCatalogEntity(name = "White Jasmine Rice (Cooked)", category = "Carbs & Grains", caloriesPerServing = 205, proteinG = 4.2, carbsG = 45.0, fatG = 0.4, servingSizeText = "1 cup (158g)"),
            FoodCatalogEntity(name = "White Basmati Rice (Cooked)", category = "Carbs & Grains", caloriesPerServing = 210, proteinG = 4.5, carbsG = 46.0, fatG = 0.5, servingSizeText = "1 cup (160g)"),
            FoodCatalogEntity(name = "Brown Rice (Cooked)", category = "Carbs & Grains", caloriesPerServing = 216, proteinG = 5.0, carbsG = 45.0, fatG = 1.8, servingSizeText = "1 cup (195g)"),
            FoodCatalogEntity(name = "Wild Rice (Cooked)", category = "Carbs & Grains", caloriesPerServing = 166, proteinG = 6.5, carbsG = 35.0, fatG = 0.6, servingSizeText = "1 cup (164g)"),
            FoodCatalogEntity(name = "Quinoa (Cooked, Tri-Color)", category = "Carbs & Grains", caloriesPerServing = 222, proteinG = 8.1, carbsG = 39.4, fatG = 3.6, servingSizeText = "1 cup (185g)"),
            FoodCatalogEntity(name = "Couscous (Cooked)", category = "Carbs & Grains", caloriesPerServing = 176, proteinG = 6.0, carbsG = 36.5, fatG = 0.3, servingSizeText = "1 cup (157g)"),
            FoodCatalogEntity(name = "Farro (Cooked Whole Grain)", category = "Carbs & Grains", caloriesPerServing = 200, proteinG = 7.0, carbsG = 41.0, fatG = 1.5, servingSizeText = "1 cup (170g)"),
            FoodCatalogEntity(name = "Pearl Barley (Cooked)", category = "Carbs & Grains", caloriesPerServing = 193, proteinG = 3.6, carbsG = 44.3, fatG = 0.7, servingSizeText = "1 cup (157g)"),
            FoodCatalogEntity(name = "Buckwheat Groats / Kasha (Cooked)", category = "Carbs & Grains", caloriesPerServing = 155, proteinG = 5.7, carbsG = 33.5, fatG = 1.0, servingSizeText = "1 cup (168g)"),
            FoodCatalogEntity(name = "Sweet Potato (Baked with Skin)", category = "Carbs & Grains", caloriesPerServing = 160, proteinG = 3.6, carbsG = 37.0, fatG = 0.2, servingSizeText = "1 medium (180g)"),
            FoodCatalogEntity(name = "Japanese Sweet Potato / White Yam (Baked)", category = "Carbs & Grains", caloriesPerServing = 170, proteinG = 3.2, carbsG = 39.0, fatG = 0.2, servingSizeText = "1 medium (180g)"),
            FoodCatalogEntity(name = "Russet Potato (Boiled / Baked with Skin)", category = "Carbs & Grains", caloriesPerServing = 168, proteinG = 4.5, carbsG = 38.0, fatG = 0.2, servingSizeText = "1 medium (173g)"),
            FoodCatalogEntity(name = "Baby Red Potatoes (Roasted)", category = "Carbs & Grains", caloriesPerServing = 140, proteinG = 3.5, carbsG = 31.0, fatG = 0.2, servingSizeText = "150g"),
            FoodCatalogEntity(name = "Cream of Rice (Dry Hot Cereal)", category = "Carbs & Grains", caloriesPerServing = 170, proteinG = 3.0, carbsG = 38.0, fatG = 0.0, servingSizeText = "45g (1/4 cup)"),
            FoodCatalogEntity(name = "Cream of Wheat / Farina (Dry)", category = "Carbs & Grains", caloriesPerServing = 130, proteinG = 4.0, carbsG = 28.0, fatG = 0.5, servingSizeText = "33g (3 tbsp)"),
            FoodCatalogEntity(name = "Enriched Semolina Spaghetti / Penne (Cooked)", category = "Carbs & Grains", caloriesPerServing = 220, proteinG = 8.1, carbsG = 43.0, fatG = 1.3, servingSizeText = "1 cup (140g)"),
            FoodCatalogEntity(name = "100% Whole Wheat Pasta (Cooked)", category = "Carbs & Grains", caloriesPerServing = 174, proteinG = 7.5, carbsG = 37.0, fatG = 0.8, servingSizeText = "1 cup (140g)"),
            FoodCatalogEntity(name = "Banza Chickpea High-Protein Pasta (Cooked)", category = "Carbs & Grains", caloriesPerServing = 190, proteinG = 13.0, carbsG = 32.0, fatG = 3.0, servingSizeText = "1 cup (140g)", brand = "Banza"),
            FoodCatalogEntity(name = "Soba Buckwheat Noodles (Cooked)", category = "Carbs & Grains", caloriesPerServing = 113, proteinG = 5.8, carbsG = 24.4, fatG = 0.1, servingSizeText = "1 cup (114g)"),
            FoodCatalogEntity(name = "Rice Noodles (Cooked)", category = "Carbs & Grains", caloriesPerServing = 192, proteinG = 1.6, carbsG = 44.0, fatG = 0.4, servingSizeText = "1 cup (176g)"),
            FoodCatalogEntity(name = "Plain Rice Cakes (Pack of 2)", category = "Carbs & Grains", caloriesPerServing = 70, proteinG = 1.5, carbsG = 15.0, fatG = 0.5, servingSizeText = "2 cakes (18g)", brand = "Quaker"),
            FoodCatalogEntity(name = "Cheerios Cereal (Original Whole Grain Oat)", category = "Carbs & Grains", caloriesPerServing = 140, proteinG = 5.0, carbsG = 29.0, fatG = 2.5, servingSizeText = "1.5 cups (39g)", brand = "General Mills"),
            FoodCatalogEntity(name = "Special K High Protein Cereal", category = "Carbs & Grains", caloriesPerServing = 210, proteinG = 15.0, carbsG = 39.0, fatG = 1.5, servingSizeText = "1.25 cups (60g)", brand = "Kellogg's"),

            // --- 6. Bakery & Breads (10+ items) ---
            FoodCatalogEntity(name = "100% Whole Wheat Bread", category = "Bakery & Breads", caloriesPerServing = 160, proteinG = 8.0, carbsG = 28.0, fatG = 2.0, servingSizeText = "2 slices (64g)"),
            FoodCatalogEntity(name = "White Sandwich Bread", category = "Bakery & Breads", caloriesPerServing = 150, proteinG = 4.5, carbsG = 28.0, fatG = 1.8, servingSizeText = "2 slices (56g)"),
            FoodCatalogEntity(name = "Artisan Sourdough Bread", category = "Bakery & Breads", caloriesPerServing = 180, proteinG = 7.0, carbsG = 36.0, fatG = 1.0, servingSizeText = "2 slices (70g)"),
            FoodCatalogEntity(name = "Ezekiel 4:9 Sprouted Grain Bread", category = "Bakery & Breads", caloriesPerServing = 160, proteinG = 10.0, carbsG = 30.0, fatG = 1.0, servingSizeText = "2 slices (68g)", brand = "Food For Life"),
            FoodCatalogEntity(name = "Dave's Killer Bread (21 Whole Grains)", category = "Bakery & Breads", caloriesPerServing = 110, proteinG = 5.0, carbsG = 22.0, fatG = 1.5, servingSizeText = "1 slice (45g)", brand = "Dave's Killer Bread"),
            FoodCatalogEntity(name = "Plain Bagel (Medium Deli)", category = "Bakery & Breads", caloriesPerServing = 277, proteinG = 11.0, carbsG = 55.0, fatG = 1.5, servingSizeText = "1 bagel (105g)"),
            FoodCatalogEntity(name = "Everything Bagel", category = "Bakery & Breads", caloriesPerServing = 290, proteinG = 11.5, carbsG = 56.0, fatG = 2.5, servingSizeText = "1 bagel (105g)"),
            FoodCatalogEntity(name = "English Muffin (Whole Wheat)", category = "Bakery & Breads", caloriesPerServing = 130, proteinG = 5.0, carbsG = 27.0, fatG = 1.0, servingSizeText = "1 muffin (57g)", brand = "Thomas'"),
            FoodCatalogEntity(name = "Mission Carb Balance Whole Wheat Tortilla", category = "Bakery & Breads", caloriesPerServing = 70, proteinG = 5.0, carbsG = 19.0, fatG = 2.0, servingSizeText = "1 tortilla (42g)", brand = "Mission"),
            FoodCatalogEntity(name = "Yellow Corn Tortillas", category = "Bakery & Breads", caloriesPerServing = 104, proteinG = 2.8, carbsG = 21.4, fatG = 1.4, servingSizeText = "2 tortillas (52g)"),
            FoodCatalogEntity(name = "Whole Wheat Pita Pocket", category = "Bakery & Breads", caloriesPerServing = 170, proteinG = 6.0, carbsG = 35.0, fatG = 1.5, servingSizeText = "1 pita (64g)"),
            FoodCatalogEntity(name = "Brioche Burger Bun", category = "Bakery & Breads", caloriesPerServing = 160, proteinG = 5.0, carbsG = 28.0, fatG = 3.5, servingSizeText = "1 bun (50g)"),
            FoodCatalogEntity(name = "Kodiak High-Protein Buttermilk Flapjacks", category = "Bakery & Breads", caloriesPerServing = 220, proteinG = 14.0, carbsG = 37.0, fatG = 2.0, servingSizeText = "3 pancakes (106g)", brand = "Kodiak Cakes"),
            FoodCatalogEntity(name = "Kodiak High-Protein Power Waffles", category = "Bakery & Breads", caloriesPerServing = 240, proteinG = 12.0, carbsG = 25.0, fatG = 10.0, servingSizeText = "2 waffles (85g)", brand = "Kodiak Cakes"),

            // --- 7. Fruits & Berries (20+ items) ---
            FoodCatalogEntity(name = "Banana (Fresh, Medium)", category = "Fruits & Berries", caloriesPerServing = 105, proteinG = 1.3, carbsG = 27.0, fatG = 0.3, servingSizeText = "1 medium (118g)"),
            FoodCatalogEntity(name = "Banana (Large)", category = "Fruits & Berries", caloriesPerServing = 121, proteinG = 1.5, carbsG = 31.0, fatG = 0.4, servingSizeText = "1 large (136g)"),
            FoodCatalogEntity(name = "Apple (Honeycrisp / Gala / Fuji, Medium)", category = "Fruits & Berries", caloriesPerServing = 95, proteinG = 0.5, carbsG = 25.0, fatG = 0.3, servingSizeText = "1 medium (182g)"),
            FoodCatalogEntity(name = "Fresh Blueberries", category = "Fruits & Berries", caloriesPerServing = 84, proteinG = 1.1, carbsG = 21.4, fatG = 0.5, servingSizeText = "1 cup (148g)"),
            FoodCatalogEntity(name = "Fresh Strawberries (Sliced)", category = "Fruits & Berries", caloriesPerServing = 49, proteinG = 1.0, carbsG = 11.7, fatG = 0.5, servingSizeText = "1 cup (152g)"),
            FoodCatalogEntity(name = "Fresh Raspberries", category = "Fruits & Berries", caloriesPerServing = 64, proteinG = 1.5, carbsG = 14.7, fatG = 0.8, servingSizeText = "1 cup (123g)"),
            FoodCatalogEntity(name = "Fresh Blackberries", category = "Fruits & Berries", caloriesPerServing = 62, proteinG = 2.0, carbsG = 13.8, fatG = 0.7, servingSizeText = "1 cup (144g)"),
            FoodCatalogEntity(name = "Sweet Red Cherries (Pitted)", category = "Fruits & Berries", caloriesPerServing = 87, proteinG = 1.4, carbsG = 22.0, fatG = 0.3, servingSizeText = "1 cup (140g)"),
            FoodCatalogEntity(name = "Navel Orange (Medium)", category = "Fruits & Berries", caloriesPerServing = 62, proteinG = 1.2, carbsG = 15.4, fatG = 0.2, servingSizeText = "1 orange (131g)"),
            FoodCatalogEntity(name = "Clementine / Mandarin Orange", category = "Fruits & Berries", caloriesPerServing = 35, proteinG = 0.6, carbsG = 8.9, fatG = 0.1, servingSizeText = "1 fruit (74g)"),
            FoodCatalogEntity(name = "Grapefruit (Pink, Half)", category = "Fruits & Berries", caloriesPerServing = 52, proteinG = 0.9, carbsG = 13.0, fatG = 0.2, servingSizeText = "1/2 medium (123g)"),
            FoodCatalogEntity(name = "Watermelon (Fresh Chunks)", category = "Fruits & Berries", caloriesPerServing = 46, proteinG = 0.9, carbsG = 11.5, fatG = 0.2, servingSizeText = "1 cup diced (152g)"),
            FoodCatalogEntity(name = "Cantaloupe / Rockmelon (Diced)", category = "Fruits & Berries", caloriesPerServing = 53, proteinG = 1.3, carbsG = 12.7, fatG = 0.3, servingSizeText = "1 cup (160g)"),
            FoodCatalogEntity(name = "Fresh Pineapple (Chunks)", category = "Fruits & Berries", caloriesPerServing = 82, proteinG = 0.9, carbsG = 21.6, fatG = 0.2, servingSizeText = "1 cup (165g)"),
            FoodCatalogEntity(name = "Mango (Fresh Diced)", category = "Fruits & Berries", caloriesPerServing = 99, proteinG = 1.4, carbsG = 24.7, fatG = 0.6, servingSizeText = "1 cup (165g)"),
            FoodCatalogEntity(name = "Green Kiwi Fruit (2 fruits)", category = "Fruits & Berries", caloriesPerServing = 90, proteinG = 1.7, carbsG = 21.0, fatG = 0.8, servingSizeText = "2 fruits (140g)"),
            FoodCatalogEntity(name = "Peach (Yellow, Medium)", category = "Fruits & Berries", caloriesPerServing = 59, proteinG = 1.4, carbsG = 14.3, fatG = 0.4, servingSizeText = "1 medium (150g)"),
            FoodCatalogEntity(name = "Red Seedless Grapes", category = "Fruits & Berries", caloriesPerServing = 104, proteinG = 1.1, carbsG = 27.3, fatG = 0.2, servingSizeText = "1 cup (151g)"),
            FoodCatalogEntity(name = "Medjool Dates (Pitted, 2 dates)", category = "Fruits & Berries", caloriesPerServing = 133, proteinG = 0.9, carbsG = 36.0, fatG = 0.1, servingSizeText = "2 dates (48g)"),
            FoodCatalogEntity(name = "Seedless Raisins", category = "Fruits & Berries", caloriesPerServing = 129, proteinG = 1.3, carbsG = 34.0, fatG = 0.2, servingSizeText = "1/4 cup (43g)"),
            FoodCatalogEntity(name = "Pomegranate Arils / Seeds", category = "Fruits & Berries", caloriesPerServing = 72, proteinG = 1.5, carbsG = 16.3, fatG = 1.0, servingSizeText = "1/2 cup (87g)"),
            FoodCatalogEntity(name = "Fresh Papaya (Chunks)", category = "Fruits & Berries", caloriesPerServing = 62, proteinG = 0.7, carbsG = 15.7, fatG = 0.4, servingSizeText = "1 cup (145g)"),

            // --- 8. Vegetables & Greens (20+ items) ---
            FoodCatalogEntity(name = "Broccoli Florets (Steamed)", category = "Vegetables & Greens", caloriesPerServing = 55, proteinG = 3.7, carbsG = 11.2, fatG = 0.6, servingSizeText = "1 cup (156g)"),
            FoodCatalogEntity(name = "Cauliflower Florets (Steamed)", category = "Vegetables & Greens", caloriesPerServing = 28, proteinG = 2.3, carbsG = 5.1, fatG = 0.5, servingSizeText = "1 cup (124g)"),
            FoodCatalogEntity(name = "Cauliflower Rice (Cooked)", category = "Vegetables & Greens", caloriesPerServing = 35, proteinG = 2.5, carbsG = 6.0, fatG = 0.4, servingSizeText = "1 cup (120g)"),
            FoodCatalogEntity(name = "Baby Spinach (Fresh Leaves)", category = "Vegetables & Greens", caloriesPerServing = 23, proteinG = 2.9, carbsG = 3.6, fatG = 0.4, servingSizeText = "3 cups (100g)"),
            FoodCatalogEntity(name = "Kale (Raw Chopped)", category = "Vegetables & Greens", caloriesPerServing = 33, proteinG = 2.9, carbsG = 6.0, fatG = 0.6, servingSizeText = "1 cup (67g)"),
            FoodCatalogEntity(name = "Romaine Lettuce (Shredded)", category = "Vegetables & Greens", caloriesPerServing = 15, proteinG = 1.2, carbsG = 2.8, fatG = 0.3, servingSizeText = "2 cups (94g)"),
            FoodCatalogEntity(name = "Arugula / Rocket (Fresh)", category = "Vegetables & Greens", caloriesPerServing = 10, proteinG = 1.0, carbsG = 1.5, fatG = 0.3, servingSizeText = "2 cups (40g)"),
            FoodCatalogEntity(name = "Asparagus Spears (Grilled)", category = "Vegetables & Greens", caloriesPerServing = 40, proteinG = 4.3, carbsG = 7.4, fatG = 0.4, servingSizeText = "1 cup (180g)"),
            FoodCatalogEntity(name = "Green Beans / String Beans (Steamed)", category = "Vegetables & Greens", caloriesPerServing = 44, proteinG = 2.4, carbsG = 9.9, fatG = 0.4, servingSizeText = "1 cup (125g)"),
            FoodCatalogEntity(name = "Brussels Sprouts (Roasted)", category = "Vegetables & Greens", caloriesPerServing = 56, proteinG = 4.0, carbsG = 11.0, fatG = 0.8, servingSizeText = "1 cup (155g)"),
            FoodCatalogEntity(name = "Red Bell Pepper (Sliced)", category = "Vegetables & Greens", caloriesPerServing = 37, proteinG = 1.2, carbsG = 7.2, fatG = 0.4, servingSizeText = "1 medium (119g)"),
            FoodCatalogEntity(name = "Carrots (Raw Baby Carrots)", category = "Vegetables & Greens", caloriesPerServing = 35, proteinG = 0.7, carbsG = 8.2, fatG = 0.1, servingSizeText = "1 cup (85g)"),
            FoodCatalogEntity(name = "Cucumber (with Peel, Sliced)", category = "Vegetables & Greens", caloriesPerServing = 16, proteinG = 0.7, carbsG = 3.8, fatG = 0.1, servingSizeText = "1 cup (104g)"),
            FoodCatalogEntity(name = "Celery Sticks (Raw)", category = "Vegetables & Greens", caloriesPerServing = 16, proteinG = 0.7, carbsG = 3.0, fatG = 0.2, servingSizeText = "2 medium stalks (80g)"),
            FoodCatalogEntity(name = "Roma Tomato / Cherry Tomatoes", category = "Vegetables & Greens", caloriesPerServing = 27, proteinG = 1.3, carbsG = 5.8, fatG = 0.3, servingSizeText = "1 cup (149g)"),
            FoodCatalogEntity(name = "Zucchini / Courgette (Grilled Slices)", category = "Vegetables & Greens", caloriesPerServing = 33, proteinG = 2.4, carbsG = 5.8, fatG = 0.6, servingSizeText = "1 cup (180g)"),
            FoodCatalogEntity(name = "White Button / Cremini Mushrooms (Sautéed)", category = "Vegetables & Greens", caloriesPerServing = 44, proteinG = 3.0, carbsG = 8.0, fatG = 0.7, servingSizeText = "1 cup (156g)"),
            FoodCatalogEntity(name = "Yellow / Red Onion (Diced)", category = "Vegetables & Greens", caloriesPerServing = 46, proteinG = 1.3, carbsG = 10.7, fatG = 0.1, servingSizeText = "1/2 cup (80g)"),
            FoodCatalogEntity(name = "Garlic Cloves (Minced)", category = "Vegetables & Greens", caloriesPerServing = 13, proteinG = 0.6, carbsG = 2.8, fatG = 0.1, servingSizeText = "3 cloves (9g)"),
            FoodCatalogEntity(name = "Roasted Butternut Squash", category = "Vegetables & Greens", caloriesPerServing = 82, proteinG = 1.8, carbsG = 21.5, fatG = 0.2, servingSizeText = "1 cup (205g)"),
            FoodCatalogEntity(name = "Beetroot / Beets (Boiled Sliced)", category = "Vegetables & Greens", caloriesPerServing = 75, proteinG = 2.9, carbsG = 17.0, fatG = 0.3, servingSizeText = "1 cup (170g)"),

            // --- 9. Healthy Fats & Nuts (18+ items) ---
            FoodCatalogEntity(name = "Hass Avocado (Fresh Half)", category = "Healthy Fats & Nuts", caloriesPerServing = 160, proteinG = 2.0, carbsG = 8.5, fatG = 14.7, servingSizeText = "1/2 medium (100g)"),
            FoodCatalogEntity(name = "Whole Hass Avocado", category = "Healthy Fats & Nuts", caloriesPerServing = 320, proteinG = 4.0, carbsG = 17.0, fatG = 29.4, servingSizeText = "1 whole (200g)"),
            FoodCatalogEntity(name = "Natural Creamy Peanut Butter", category = "Healthy Fats & Nuts", caloriesPerServing = 190, proteinG = 8.0, carbsG = 7.0, fatG = 16.0, servingSizeText = "2 tbsp (32g)"),
            FoodCatalogEntity(name = "PB2 Powdered Peanut Butter", category = "Healthy Fats & Nuts", caloriesPerServing = 60, proteinG = 6.0, carbsG = 5.0, fatG = 1.5, servingSizeText = "2 tbsp (13g)", brand = "PB2"),
            FoodCatalogEntity(name = "Almond Butter (No Added Sugar)", category = "Healthy Fats & Nuts", caloriesPerServing = 196, proteinG = 6.7, carbsG = 6.0, fatG = 17.8, servingSizeText = "2 tbsp (32g)"),
            FoodCatalogEntity(name = "Raw Whole Almonds", category = "Healthy Fats & Nuts", caloriesPerServing = 164, proteinG = 6.0, carbsG = 6.1, fatG = 14.2, servingSizeText = "1 oz / 28g (23 nuts)"),
            FoodCatalogEntity(name = "Raw Walnuts (Halves & Pieces)", category = "Healthy Fats & Nuts", caloriesPerServing = 185, proteinG = 4.3, carbsG = 3.9, fatG = 18.5, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Cashews (Dry Roasted, Salted)", category = "Healthy Fats & Nuts", caloriesPerServing = 163, proteinG = 4.3, carbsG = 9.3, fatG = 13.1, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Pistachios (Shelled, Roasted)", category = "Healthy Fats & Nuts", caloriesPerServing = 159, proteinG = 5.7, carbsG = 7.7, fatG = 12.9, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Pecan Halves (Raw)", category = "Healthy Fats & Nuts", caloriesPerServing = 196, proteinG = 2.6, carbsG = 3.9, fatG = 20.4, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Macadamia Nuts (Raw)", category = "Healthy Fats & Nuts", caloriesPerServing = 204, proteinG = 2.2, carbsG = 3.9, fatG = 21.5, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Chia Seeds", category = "Healthy Fats & Nuts", caloriesPerServing = 138, proteinG = 4.7, carbsG = 11.9, fatG = 8.7, servingSizeText = "2 tbsp (28g)"),
            FoodCatalogEntity(name = "Ground Flaxseed (Flax Meal)", category = "Healthy Fats & Nuts", caloriesPerServing = 75, proteinG = 2.6, carbsG = 4.0, fatG = 6.0, servingSizeText = "2 tbsp (14g)"),
            FoodCatalogEntity(name = "Hemp Hearts (Shelled Hemp Seeds)", category = "Healthy Fats & Nuts", caloriesPerServing = 170, proteinG = 10.0, carbsG = 2.0, fatG = 14.0, servingSizeText = "3 tbsp (30g)"),
            FoodCatalogEntity(name = "Pumpkin Seeds / Pepitas (Raw)", category = "Healthy Fats & Nuts", caloriesPerServing = 151, proteinG = 7.0, carbsG = 5.0, fatG = 13.0, servingSizeText = "1 oz (28g)"),
            FoodCatalogEntity(name = "Extra Virgin Olive Oil (Cold Pressed)", category = "Healthy Fats & Nuts", caloriesPerServing = 119, proteinG = 0.0, carbsG = 0.0, fatG = 13.5, servingSizeText = "1 tbsp (14ml)"),
            FoodCatalogEntity(name = "Organic Virgin Coconut Oil", category = "Healthy Fats & Nuts", caloriesPerServing = 121, proteinG = 0.0, carbsG = 0.0, fatG = 13.4, servingSizeText = "1 tbsp (14ml)"),
            FoodCatalogEntity(name = "Avocado Oil (Pure Cooking Oil)", category = "Healthy Fats & Nuts", caloriesPerServing = 124, proteinG = 0.0, carbsG = 0.0, fatG = 14.0, servingSizeText = "1 tbsp (14ml)"),
            FoodCatalogEntity(name = "MCT Oil (Pure C8/C10)", category = "Healthy Fats & Nuts", caloriesPerServing = 115, proteinG = 0.0, carbsG = 0.0, fatG = 13.0, servingSizeText = "1 tbsp (15ml)"),
            FoodCatalogEntity(name = "Kalamata Olives (Pitted, 8 olives)", category = "Healthy Fats & Nuts", caloriesPerServing = 80, proteinG = 0.5, carbsG = 2.0, fatG = 8.0, servingSizeText = "8 olives (32g)"),

            // --- 10. Gym Supplements (18+ items) ---
            FoodCatalogEntity(name = "Optimum Nutrition 100% Gold Standard Whey (Double Rich Chocolate)", category = "Gym Supplements", caloriesPerServing = 120, proteinG = 24.0, carbsG = 3.0, fatG = 1.5, servingSizeText = "1 scoop (30.4g)", brand = "Optimum Nutrition"),
            FoodCatalogEntity(name = "Optimum Nutrition 100% Gold Standard Whey (Vanilla Ice Cream)", category = "Gym Supplements", caloriesPerServing = 120, proteinG = 24.0, carbsG = 4.0, fatG = 1.5, servingSizeText = "1 scoop (31g)", brand = "Optimum Nutrition"),
            FoodCatalogEntity(name = "Dymatize ISO100 Hydrolyzed Whey Isolate (Gourmet Chocolate)", category = "Gym Supplements", caloriesPerServing = 110, proteinG = 25.0, carbsG = 1.0, fatG = 0.5, servingSizeText = "1 scoop (29g)", brand = "Dymatize ISO100"),
            FoodCatalogEntity(name = "Dymatize ISO100 Hydrolyzed Whey Isolate (Fudge Brownie)", category = "Gym Supplements", caloriesPerServing = 120, proteinG = 25.0, carbsG = 2.0, fatG = 1.0, servingSizeText = "1 scoop (32g)", brand = "Dymatize ISO100"),
            FoodCatalogEntity(name = "Optimum Nutrition 100% Casein Night Protein", category = "Gym Supplements", caloriesPerServing = 120, proteinG = 24.0, carbsG = 3.0, fatG = 1.0, servingSizeText = "1 scoop (33g)", brand = "Optimum Nutrition"),
            FoodCatalogEntity(name = "Vega Sport Premium Plant-Based Protein (Mocha)", category = "Gym Supplements", caloriesPerServing = 170, proteinG = 30.0, carbsG = 5.0, fatG = 3.0, servingSizeText = "1 scoop (44g)", brand = "Vega"),
            FoodCatalogEntity(name = "Orgain Organic Plant Protein Powder (Vanilla Bean)", category = "Gym Supplements", caloriesPerServing = 150, proteinG = 21.0, carbsG = 15.0, fatG = 4.0, servingSizeText = "2 scoops (46g)", brand = "Orgain"),
            FoodCatalogEntity(name = "Serious Mass High-Calorie Mass Gainer", category = "Gym Supplements", caloriesPerServing = 1250, proteinG = 50.0, carbsG = 252.0, fatG = 4.5, servingSizeText = "2 heaping scoops (334g)", brand = "Optimum Nutrition"),
            FoodCatalogEntity(name = "Ghost 100% Whey Protein (Cereal Milk)", category = "Gym Supplements", caloriesPerServing = 130, proteinG = 25.0, carbsG = 4.0, fatG = 1.5, servingSizeText = "1 scoop (34g)", brand = "Ghost"),
            FoodCatalogEntity(name = "Creatine Monohydrate (100% Pure Micronized)", category = "Gym Supplements", caloriesPerServing = 0, proteinG = 0.0, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 scoop (5g)", brand = "Creapure"),
            FoodCatalogEntity(name = "C4 Pre-Workout Energy Drink (Frozen Bombsicle)", category = "Gym Supplements", caloriesPerServing = 5, proteinG = 0.0, carbsG = 1.0, fatG = 0.0, servingSizeText = "1 can (473ml)", brand = "Cellucor C4"),
            FoodCatalogEntity(name = "Ghost Legend Pre-Workout Powder", category = "Gym Supplements", caloriesPerServing = 5, proteinG = 0.0, carbsG = 1.0, fatG = 0.0, servingSizeText = "1 scoop (14g)", brand = "Ghost"),
            FoodCatalogEntity(name = "Scivation Xtend BCAA Amino Recovery", category = "Gym Supplements", caloriesPerServing = 0, proteinG = 0.0, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 scoop (14g)", brand = "Xtend"),
            FoodCatalogEntity(name = "Liquid I.V. Hydration Multiplier (Lemon Lime)", category = "Gym Supplements", caloriesPerServing = 45, proteinG = 0.0, carbsG = 11.0, fatG = 0.0, servingSizeText = "1 stick packet (16g)", brand = "Liquid I.V."),
            FoodCatalogEntity(name = "LMNT Zero Sugar Electrolyte Drink Mix", category = "Gym Supplements", caloriesPerServing = 10, proteinG = 0.0, carbsG = 2.0, fatG = 0.0, servingSizeText = "1 packet (6g)", brand = "LMNT"),
            FoodCatalogEntity(name = "Quest Nutrition Protein Bar (Chocolate Chip Cookie Dough)", category = "Gym Supplements", caloriesPerServing = 200, proteinG = 21.0, carbsG = 21.0, fatG = 9.0, servingSizeText = "1 bar (60g)", brand = "Quest Nutrition"),
            FoodCatalogEntity(name = "Quest Nutrition Protein Bar (Cookies & Cream)", category = "Gym Supplements", caloriesPerServing = 200, proteinG = 21.0, carbsG = 22.0, fatG = 7.0, servingSizeText = "1 bar (60g)", brand = "Quest Nutrition"),
            FoodCatalogEntity(name = "Barebells High Protein Bar (Caramel Cashew)", category = "Gym Supplements", caloriesPerServing = 200, proteinG = 20.0, carbsG = 16.0, fatG = 8.3, servingSizeText = "1 bar (55g)", brand = "Barebells"),
            FoodCatalogEntity(name = "Barebells High Protein Bar (Salty Peanut)", category = "Gym Supplements", caloriesPerServing = 200, proteinG = 20.0, carbsG = 16.0, fatG = 8.5, servingSizeText = "1 bar (55g)", brand = "Barebells"),
            FoodCatalogEntity(name = "Pure Protein Chocolate Peanut Butter Bar", category = "Gym Supplements", caloriesPerServing = 200, proteinG = 20.0, carbsG = 17.0, fatG = 6.0, servingSizeText = "1 bar (50g)", brand = "Pure Protein"),
            FoodCatalogEntity(name = "RXBAR Whole Food Protein Bar (Chocolate Sea Salt)", category = "Gym Supplements", caloriesPerServing = 210, proteinG = 12.0, carbsG = 24.0, fatG = 9.0, servingSizeText = "1 bar (52g)", brand = "RXBAR"),
            FoodCatalogEntity(name = "Clif Bar Energy Bar (Chocolate Chip)", category = "Gym Supplements", caloriesPerServing = 250, proteinG = 10.0, carbsG = 44.0, fatG = 5.0, servingSizeText = "1 bar (68g)", brand = "Clif"),
            FoodCatalogEntity(name = "Premier Protein High Protein Ready Shake (Vanilla)", category = "Gym Supplements", caloriesPerServing = 160, proteinG = 30.0, carbsG = 4.0, fatG = 3.0, servingSizeText = "1 bottle (325ml)", brand = "Premier Protein"),
            FoodCatalogEntity(name = "Fairlife Core Power Elite Protein Shake (42g Protein)", category = "Gym Supplements", caloriesPerServing = 230, proteinG = 42.0, carbsG = 8.0, fatG = 3.5, servingSizeText = "1 bottle (414ml)", brand = "Core Power"),

            // --- 11. Meals & Fast Food (18+ items) ---
            FoodCatalogEntity(name = "Chipotle Chicken Burrito Bowl (Brown Rice, Black Beans, Fajitas, Salsa)", category = "Meals & Fast Food", caloriesPerServing = 650, proteinG = 53.0, carbsG = 68.0, fatG = 18.0, servingSizeText = "1 bowl", brand = "Chipotle"),
            FoodCatalogEntity(name = "Chipotle Double Steak Salad Bowl (Supergreens, Beans, Salsa)", category = "Meals & Fast Food", caloriesPerServing = 580, proteinG = 62.0, carbsG = 24.0, fatG = 26.0, servingSizeText = "1 bowl", brand = "Chipotle"),
            FoodCatalogEntity(name = "Subway 6\" Oven Roasted Turkey Breast Sub", category = "Meals & Fast Food", caloriesPerServing = 270, proteinG = 20.0, carbsG = 40.0, fatG = 3.5, servingSizeText = "6 inch sub", brand = "Subway"),
            FoodCatalogEntity(name = "Subway 6\" Rotisserie-Style Chicken Sub", category = "Meals & Fast Food", caloriesPerServing = 310, proteinG = 25.0, carbsG = 40.0, fatG = 6.0, servingSizeText = "6 inch sub", brand = "Subway"),
            FoodCatalogEntity(name = "Chick-fil-A Grilled Chicken Sandwich", category = "Meals & Fast Food", caloriesPerServing = 390, proteinG = 29.0, carbsG = 44.0, fatG = 12.0, servingSizeText = "1 sandwich", brand = "Chick-fil-A"),
            FoodCatalogEntity(name = "Chick-fil-A 8-Piece Grilled Nuggets", category = "Meals & Fast Food", caloriesPerServing = 130, proteinG = 25.0, carbsG = 1.0, fatG = 3.0, servingSizeText = "8 nuggets", brand = "Chick-fil-A"),
            FoodCatalogEntity(name = "Chick-fil-A 8-Piece Crispy Nuggets", category = "Meals & Fast Food", caloriesPerServing = 250, proteinG = 27.0, carbsG = 11.0, fatG = 11.0, servingSizeText = "8 nuggets", brand = "Chick-fil-A"),
            FoodCatalogEntity(name = "McDonald's Egg McMuffin", category = "Meals & Fast Food", caloriesPerServing = 310, proteinG = 17.0, carbsG = 30.0, fatG = 13.0, servingSizeText = "1 sandwich", brand = "McDonald's"),
            FoodCatalogEntity(name = "McDonald's McDouble Cheeseburger", category = "Meals & Fast Food", caloriesPerServing = 400, proteinG = 22.0, carbsG = 33.0, fatG = 20.0, servingSizeText = "1 burger", brand = "McDonald's"),
            FoodCatalogEntity(name = "McDonald's 10-Piece Chicken McNuggets", category = "Meals & Fast Food", caloriesPerServing = 410, proteinG = 23.0, carbsG = 26.0, fatG = 24.0, servingSizeText = "10 pieces", brand = "McDonald's"),
            FoodCatalogEntity(name = "In-N-Out Double-Double Burger (Protein Style, Lettuce Wrap)", category = "Meals & Fast Food", caloriesPerServing = 520, proteinG = 33.0, carbsG = 11.0, fatG = 39.0, servingSizeText = "1 burger", brand = "In-N-Out"),
            FoodCatalogEntity(name = "Starbucks Turkey Bacon, Cheddar & Egg White Sandwich", category = "Meals & Fast Food", caloriesPerServing = 230, proteinG = 17.0, carbsG = 28.0, fatG = 5.0, servingSizeText = "1 sandwich", brand = "Starbucks"),
            FoodCatalogEntity(name = "Starbucks Spinach, Feta & Egg White Wrap", category = "Meals & Fast Food", caloriesPerServing = 290, proteinG = 20.0, carbsG = 34.0, fatG = 8.0, servingSizeText = "1 wrap", brand = "Starbucks"),
            FoodCatalogEntity(name = "Classic Bodybuilder Prep (Chicken Breast, White Rice, Broccoli)", category = "Meals & Fast Food", caloriesPerServing = 480, proteinG = 50.0, carbsG = 55.0, fatG = 6.0, servingSizeText = "1 meal container (400g)"),
            FoodCatalogEntity(name = "Beef & Rice Meal Prep (90/10 Beef, Jasmine Rice, Green Beans)", category = "Meals & Fast Food", caloriesPerServing = 540, proteinG = 42.0, carbsG = 58.0, fatG = 14.0, servingSizeText = "1 meal container (400g)"),
            FoodCatalogEntity(name = "Salmon, Sweet Potato & Asparagus Meal Prep", category = "Meals & Fast Food", caloriesPerServing = 510, proteinG = 38.0, carbsG = 48.0, fatG = 17.0, servingSizeText = "1 meal container (380g)"),
            FoodCatalogEntity(name = "Ahi Tuna & Salmon Poke Bowl (Sushi Rice, Edamame, Seaweed)", category = "Meals & Fast Food", caloriesPerServing = 580, proteinG = 36.0, carbsG = 72.0, fatG = 16.0, servingSizeText = "1 bowl (420g)"),
            FoodCatalogEntity(name = "Grilled Chicken Caesar Salad (with Light Dressing & Croutons)", category = "Meals & Fast Food", caloriesPerServing = 380, proteinG = 36.0, carbsG = 16.0, fatG = 19.0, servingSizeText = "1 bowl (350g)"),
            FoodCatalogEntity(name = "Pepperoni Pizza (1 Large Hand-Tossed Slice)", category = "Meals & Fast Food", caloriesPerServing = 310, proteinG = 13.0, carbsG = 34.0, fatG = 13.0, servingSizeText = "1 slice (107g)"),
            FoodCatalogEntity(name = "Cheese Pizza (1 Large Slice)", category = "Meals & Fast Food", caloriesPerServing = 270, proteinG = 12.0, carbsG = 33.0, fatG = 10.0, servingSizeText = "1 slice (100g)"),
            FoodCatalogEntity(name = "Beef Spaghetti Bolognese (Homemade Bowl)", category = "Meals & Fast Food", caloriesPerServing = 520, proteinG = 32.0, carbsG = 64.0, fatG = 14.0, servingSizeText = "1 bowl (400g)"),
            FoodCatalogEntity(name = "Chicken Tikka Masala with Basmati Rice", category = "Meals & Fast Food", caloriesPerServing = 620, proteinG = 38.0, carbsG = 68.0, fatG = 21.0, servingSizeText = "1 serving (420g)"),
            FoodCatalogEntity(name = "Pad Thai with Chicken & Prawns", category = "Meals & Fast Food", caloriesPerServing = 590, proteinG = 30.0, carbsG = 78.0, fatG = 17.0, servingSizeText = "1 plate (380g)"),
            FoodCatalogEntity(name = "Beef Chili Con Carne (Homemade Bowl)", category = "Meals & Fast Food", caloriesPerServing = 380, proteinG = 32.0, carbsG = 28.0, fatG = 14.0, servingSizeText = "1 bowl (300g)"),

            // --- 12. Beverages & Drinks (15+ items) ---
            FoodCatalogEntity(name = "Black Coffee (Brewed / Americano / Espresso, Unsweetened)", category = "Beverages & Drinks", caloriesPerServing = 2, proteinG = 0.3, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 cup (240ml)"),
            FoodCatalogEntity(name = "Iced Cold Brew Coffee (Black)", category = "Beverages & Drinks", caloriesPerServing = 5, proteinG = 0.5, carbsG = 0.0, fatG = 0.0, servingSizeText = "16 fl oz (473ml)"),
            FoodCatalogEntity(name = "Green Tea / Matcha (Pure, Unsweetened)", category = "Beverages & Drinks", caloriesPerServing = 2, proteinG = 0.2, carbsG = 0.3, fatG = 0.0, servingSizeText = "1 cup (240ml)"),
            FoodCatalogEntity(name = "Black Tea (Earl Grey / English Breakfast)", category = "Beverages & Drinks", caloriesPerServing = 2, proteinG = 0.1, carbsG = 0.4, fatG = 0.0, servingSizeText = "1 cup (240ml)"),
            FoodCatalogEntity(name = "Unsweetened Almond Milk", category = "Beverages & Drinks", caloriesPerServing = 30, proteinG = 1.0, carbsG = 1.0, fatG = 2.5, servingSizeText = "1 cup (240ml)", brand = "Almond Breeze"),
            FoodCatalogEntity(name = "Vanilla Unsweetened Soy Milk", category = "Beverages & Drinks", caloriesPerServing = 80, proteinG = 7.0, carbsG = 4.0, fatG = 4.0, servingSizeText = "1 cup (240ml)", brand = "Silk"),
            FoodCatalogEntity(name = "Oat Milk (Original)", category = "Beverages & Drinks", caloriesPerServing = 120, proteinG = 3.0, carbsG = 16.0, fatG = 5.0, servingSizeText = "1 cup (240ml)", brand = "Oatly"),
            FoodCatalogEntity(name = "100% Pure Coconut Water", category = "Beverages & Drinks", caloriesPerServing = 45, proteinG = 0.5, carbsG = 11.0, fatG = 0.0, servingSizeText = "1 cup (240ml)", brand = "Vita Coco"),
            FoodCatalogEntity(name = "100% Orange Juice (No Added Sugar)", category = "Beverages & Drinks", caloriesPerServing = 110, proteinG = 2.0, carbsG = 26.0, fatG = 0.0, servingSizeText = "1 cup (240ml)", brand = "Tropicana"),
            FoodCatalogEntity(name = "100% Pure Apple Juice", category = "Beverages & Drinks", caloriesPerServing = 114, proteinG = 0.3, carbsG = 28.0, fatG = 0.3, servingSizeText = "1 cup (240ml)"),
            FoodCatalogEntity(name = "Diet Coke / Coke Zero / Pepsi Zero Sugar", category = "Beverages & Drinks", caloriesPerServing = 0, proteinG = 0.0, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 can (355ml)"),
            FoodCatalogEntity(name = "Coca-Cola Original (Classic Can)", category = "Beverages & Drinks", caloriesPerServing = 140, proteinG = 0.0, carbsG = 39.0, fatG = 0.0, servingSizeText = "1 can (355ml)", brand = "Coca-Cola"),
            FoodCatalogEntity(name = "Monster Energy Ultra Zero Sugar", category = "Beverages & Drinks", caloriesPerServing = 10, proteinG = 0.0, carbsG = 2.0, fatG = 0.0, servingSizeText = "1 can (473ml)", brand = "Monster Energy"),
            FoodCatalogEntity(name = "Red Bull Sugarfree Energy Drink", category = "Beverages & Drinks", caloriesPerServing = 10, proteinG = 0.0, carbsG = 2.0, fatG = 0.0, servingSizeText = "1 can (250ml)", brand = "Red Bull"),
            FoodCatalogEntity(name = "Gatorade Thirst Quencher (Lemon-Lime)", category = "Beverages & Drinks", caloriesPerServing = 140, proteinG = 0.0, carbsG = 36.0, fatG = 0.0, servingSizeText = "20 fl oz (591ml)", brand = "Gatorade"),
            FoodCatalogEntity(name = "Gatorade Zero Sugar", category = "Beverages & Drinks", caloriesPerServing = 5, proteinG = 0.0, carbsG = 1.0, fatG = 0.0, servingSizeText = "20 fl oz (591ml)", brand = "Gatorade"),
            FoodCatalogEntity(name = "Organic Raw Kombucha (Gingerade)", category = "Beverages & Drinks", caloriesPerServing = 30, proteinG = 0.0, carbsG = 7.0, fatG = 0.0, servingSizeText = "1 bottle (480ml)", brand = "GT's Living Foods"),

            // --- 13. Snacks & Treats (10+ items) ---
            FoodCatalogEntity(name = "SkinnyPop Popcorn (Sea Salt)", category = "Snacks & Treats", caloriesPerServing = 150, proteinG = 2.0, carbsG = 15.0, fatG = 10.0, servingSizeText = "1 bag (28g)", brand = "SkinnyPop"),
            FoodCatalogEntity(name = "Air-Popped Popcorn (Plain)", category = "Snacks & Treats", caloriesPerServing = 93, proteinG = 3.1, carbsG = 18.6, fatG = 1.1, servingSizeText = "3 cups popped (24g)"),
            FoodCatalogEntity(name = "Mini Pretzel Twists (Salted)", category = "Snacks & Treats", caloriesPerServing = 110, proteinG = 3.0, carbsG = 23.0, fatG = 1.0, servingSizeText = "1 oz / 28g (~20 pretzels)", brand = "Snyder's"),
            FoodCatalogEntity(name = "Wheat Thins Whole Grain Crackers", category = "Snacks & Treats", caloriesPerServing = 140, proteinG = 2.0, carbsG = 22.0, fatG = 5.0, servingSizeText = "16 crackers (31g)", brand = "Nabisco"),
            FoodCatalogEntity(name = "Dark Chocolate 85% Cacao", category = "Snacks & Treats", caloriesPerServing = 170, proteinG = 3.0, carbsG = 12.0, fatG = 14.0, servingSizeText = "3 squares (30g)", brand = "Lindt"),
            FoodCatalogEntity(name = "Milk Chocolate Bar", category = "Snacks & Treats", caloriesPerServing = 220, proteinG = 3.0, carbsG = 26.0, fatG = 13.0, servingSizeText = "1 bar (43g)", brand = "Hershey's"),
            FoodCatalogEntity(name = "Halo Top Light Ice Cream (Sea Salt Caramel)", category = "Snacks & Treats", caloriesPerServing = 100, proteinG = 6.0, carbsG = 19.0, fatG = 2.5, servingSizeText = "1/2 cup (88g)", brand = "Halo Top"),
            FoodCatalogEntity(name = "Yasso Frozen Greek Yogurt Bar (Fudge Brownie)", category = "Snacks & Treats", caloriesPerServing = 100, proteinG = 5.0, carbsG = 17.0, fatG = 1.5, servingSizeText = "1 bar (65g)", brand = "Yasso"),
            FoodCatalogEntity(name = "Pure Raw Clover Honey", category = "Snacks & Treats", caloriesPerServing = 64, proteinG = 0.1, carbsG = 17.3, fatG = 0.0, servingSizeText = "1 tbsp (21g)"),
            FoodCatalogEntity(name = "100% Pure Grade A Maple Syrup", category = "Snacks & Treats", caloriesPerServing = 52, proteinG = 0.0, carbsG = 13.4, fatG = 0.0, servingSizeText = "1 tbsp (20ml)"),
            FoodCatalogEntity(name = "Nutella Hazelnut Spread", category = "Snacks & Treats", caloriesPerServing = 200, proteinG = 2.0, carbsG = 22.0, fatG = 11.0, servingSizeText = "2 tbsp (37g)", brand = "Ferrero"),
            FoodCatalogEntity(name = "Oreo Chocolate Sandwich Cookies", category = "Snacks & Treats", caloriesPerServing = 160, proteinG = 1.0, carbsG = 25.0, fatG = 7.0, servingSizeText = "3 cookies (34g)", brand = "Nabisco"),

            // --- 14. Condiments & Sauces (12+ items) ---
            FoodCatalogEntity(name = "Classic Yellow Mustard", category = "Condiments & Sauces", caloriesPerServing = 0, proteinG = 0.0, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 tsp (5g)", brand = "French's"),
            FoodCatalogEntity(name = "Dijon Mustard (Whole Grain)", category = "Condiments & Sauces", caloriesPerServing = 5, proteinG = 0.5, carbsG = 0.5, fatG = 0.3, servingSizeText = "1 tsp (5g)", brand = "Grey Poupon"),
            FoodCatalogEntity(name = "Tomato Ketchup", category = "Condiments & Sauces", caloriesPerServing = 20, proteinG = 0.0, carbsG = 5.0, fatG = 0.0, servingSizeText = "1 tbsp (17g)", brand = "Heinz"),
            FoodCatalogEntity(name = "No Sugar Added Tomato Ketchup", category = "Condiments & Sauces", caloriesPerServing = 10, proteinG = 0.0, carbsG = 1.0, fatG = 0.0, servingSizeText = "1 tbsp (15g)", brand = "Heinz"),
            FoodCatalogEntity(name = "Sriracha Hot Chili Sauce", category = "Condiments & Sauces", caloriesPerServing = 5, proteinG = 0.0, carbsG = 1.0, fatG = 0.0, servingSizeText = "1 tsp (5g)", brand = "Huy Fong"),
            FoodCatalogEntity(name = "Frank's RedHot Original Buffalo Wing Sauce", category = "Condiments & Sauces", caloriesPerServing = 0, proteinG = 0.0, carbsG = 0.0, fatG = 0.0, servingSizeText = "1 tsp (5ml)", brand = "Frank's"),
            FoodCatalogEntity(name = "Sweet Baby Ray's BBQ Sauce", category = "Condiments & Sauces", caloriesPerServing = 70, proteinG = 0.0, carbsG = 18.0, fatG = 0.0, servingSizeText = "2 tbsp (37g)", brand = "Sweet Baby Ray's"),
            FoodCatalogEntity(name = "G Hughes Sugar Free BBQ Sauce", category = "Condiments & Sauces", caloriesPerServing = 10, proteinG = 0.0, carbsG = 2.0, fatG = 0.0, servingSizeText = "2 tbsp (30g)", brand = "G Hughes"),
            FoodCatalogEntity(name = "Real Mayonnaise", category = "Condiments & Sauces", caloriesPerServing = 90, proteinG = 0.0, carbsG = 0.0, fatG = 10.0, servingSizeText = "1 tbsp (13g)", brand = "Hellmann's"),
            FoodCatalogEntity(name = "Light Mayonnaise (Low Fat)", category = "Condiments & Sauces", caloriesPerServing = 35, proteinG = 0.0, carbsG = 1.0, fatG = 3.5, servingSizeText = "1 tbsp (15g)", brand = "Hellmann's"),
            FoodCatalogEntity(name = "Soy Sauce (Low Sodium / Tamari)", category = "Condiments & Sauces", caloriesPerServing = 10, proteinG = 1.5, carbsG = 1.0, fatG = 0.0, servingSizeText = "1 tbsp (15ml)", brand = "Kikkoman"),
            FoodCatalogEntity(name = "Classic Ranch Salad Dressing", category = "Condiments & Sauces", caloriesPerServing = 140, proteinG = 0.5, carbsG = 2.0, fatG = 14.0, servingSizeText = "2 tbsp (30ml)", brand = "Hidden Valley"),
            FoodCatalogEntity(name = "Bolthouse Farms Greek Yogurt Ranch Dressing", category = "Condiments & Sauces", caloriesPerServing = 45, proteinG = 1.5, carbsG = 3.0, fatG = 3.0, servingSizeText = "2 tbsp (30g)", brand = "Bolthouse Farms"),
            FoodCatalogEntity(name = "Balsamic Vinaigrette Salad Dressing", category = "Condiments & Sauces", caloriesPerServing = 70, proteinG = 0.0, carbsG = 4.0, fatG = 6.0, servingSizeText = "2 tbsp (30ml)", brand = "Newman's Own"),
            FoodCatalogEntity(name = "Roasted Tomato Salsa / Pico de Gallo", category = "Condiments & Sauces", caloriesPerServing = 10, proteinG = 0.5, carbsG = 2.0, fatG = 0.0, servingSizeText = "2 tbsp (30g)", brand = "Tostitos")
        )
    }

    // --- EXERCISE DATABASE (25+ Activities) ---
    fun getPreloadedExercises(): List<ExerciseCatalogEntity> {
        // Builds the exercise list. The private builder averages each row's light and heavy MET
        // into one value and sets calories per minute to that MET × 262.5 / 200. Bench press: (6.0
        // + 6.5) / 2 = 6.25, and 6.25 × 262.5 / 200 ≈ 8.20 kcal/min; deadlift averages 8.5 for ≈
        // 11.16; jump rope averages 12.0 for 15.75. Rows whose light and heavy values match, such
        // as pull-ups at 7.5 (≈ 9.84 kcal/min), keep that MET unchanged. Every DURATION row passes
        // 0.0 per rep and every SETS_REPS row a positive value, so per-rep calories exist only
        // where reps are tracked.
        return listOf(
            // Strength Training (MET values range between 4.0 and 9.0)
            ExerciseCatalogEntity(name = "Barbell Bench Press", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.0, metHeavy = 6.5, caloriesPerRep = 0.38, targetMuscleGroup = "Chest, Triceps, Shoulders"),
            ExerciseCatalogEntity(name = "Incline Dumbbell Bench Press", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.0, metHeavy = 6.5, caloriesPerRep = 0.36, targetMuscleGroup = "Upper Chest, Anterior Delts"),
            ExerciseCatalogEntity(name = "Barbell Back Squat", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 7.0, metHeavy = 8.0, caloriesPerRep = 0.55, targetMuscleGroup = "Quadriceps, Glutes, Hamstrings"),
            ExerciseCatalogEntity(name = "Conventional Barbell Deadlift", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 8.0, metHeavy = 9.0, caloriesPerRep = 0.65, targetMuscleGroup = "Back, Glutes, Hamstrings"),
            ExerciseCatalogEntity(name = "Romanian Deadlift (RDL)", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.5, metHeavy = 7.0, caloriesPerRep = 0.45, targetMuscleGroup = "Hamstrings, Glutes"),
            ExerciseCatalogEntity(name = "Leg Press Machine", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.0, metHeavy = 6.5, caloriesPerRep = 0.40, targetMuscleGroup = "Quadriceps, Glutes"),
            ExerciseCatalogEntity(name = "Barbell Bent-Over Row", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.0, metHeavy = 6.5, caloriesPerRep = 0.40, targetMuscleGroup = "Upper Back, Lats, Biceps"),
            ExerciseCatalogEntity(name = "Overhead Barbell Military Press", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 6.0, metHeavy = 6.5, caloriesPerRep = 0.38, targetMuscleGroup = "Shoulders, Triceps"),
            ExerciseCatalogEntity(name = "Dumbbell Shoulder Lateral Raises", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 4.5, metHeavy = 5.0, caloriesPerRep = 0.25, targetMuscleGroup = "Lateral Deltoids"),
            ExerciseCatalogEntity(name = "Lat Pulldown (Cable)", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 5.5, metHeavy = 6.0, caloriesPerRep = 0.35, targetMuscleGroup = "Lats, Biceps"),
            ExerciseCatalogEntity(name = "Seated Cable Row", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 5.5, metHeavy = 6.0, caloriesPerRep = 0.35, targetMuscleGroup = "Middle Back, Rhomboids"),
            ExerciseCatalogEntity(name = "Barbell Bicep Curls", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 4.5, metHeavy = 4.8, caloriesPerRep = 0.25, targetMuscleGroup = "Biceps"),
            ExerciseCatalogEntity(name = "Tricep Rope Pushdowns", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 4.5, metHeavy = 4.8, caloriesPerRep = 0.25, targetMuscleGroup = "Triceps"),
            ExerciseCatalogEntity(name = "Leg Extensions & Hamstring Curls", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 5.0, metHeavy = 5.5, caloriesPerRep = 0.30, targetMuscleGroup = "Quads & Hamstrings"),
            ExerciseCatalogEntity(name = "Standing Calf Raises", category = "STRENGTH", trackingType = "SETS_REPS", metLight = 4.0, metHeavy = 4.5, caloriesPerRep = 0.20, targetMuscleGroup = "Calves"),

            // Calisthenics (Bodyweight compound exercises)
            ExerciseCatalogEntity(name = "Pull-Ups (Bodyweight / Weighted)", category = "CALISTHENICS", trackingType = "SETS_REPS", metLight = 7.5, metHeavy = 7.5, caloriesPerRep = 0.50, targetMuscleGroup = "Lats, Upper Back, Biceps"),
            ExerciseCatalogEntity(name = "Parallel Bar Dips", category = "CALISTHENICS", trackingType = "SETS_REPS", metLight = 7.0, metHeavy = 7.0, caloriesPerRep = 0.45, targetMuscleGroup = "Chest, Triceps, Shoulders"),
            ExerciseCatalogEntity(name = "Standard Push-Ups", category = "CALISTHENICS", trackingType = "SETS_REPS", metLight = 5.5, metHeavy = 6.0, caloriesPerRep = 0.30, targetMuscleGroup = "Chest, Core, Triceps"),
            ExerciseCatalogEntity(name = "Bodyweight Hanging Leg Raises", category = "CORE", trackingType = "SETS_REPS", metLight = 5.0, metHeavy = 5.5, caloriesPerRep = 0.30, targetMuscleGroup = "Abdominals, Hip Flexors"),
            ExerciseCatalogEntity(name = "Plank Hold", category = "CORE", trackingType = "DURATION", metLight = 4.5, metHeavy = 5.0, caloriesPerRep = 0.0, targetMuscleGroup = "Core, Lower Back"),

            // Cardio & HIIT
            ExerciseCatalogEntity(name = "Treadmill Running (Jog / Moderate 8.5 km/h)", category = "CARDIO", trackingType = "DURATION", metLight = 9.0, metHeavy = 10.5, caloriesPerRep = 0.0, targetMuscleGroup = "Cardiovascular, Legs"),
            ExerciseCatalogEntity(name = "Treadmill Sprint Intervals (HIIT)", category = "HIIT", trackingType = "DURATION", metLight = 12.0, metHeavy = 14.0, caloriesPerRep = 0.0, targetMuscleGroup = "Full Body Power, Cardiovascular"),
            ExerciseCatalogEntity(name = "Incline Treadmill Walking (12% incline, 5 km/h)", category = "CARDIO", trackingType = "DURATION", metLight = 7.5, metHeavy = 8.5, caloriesPerRep = 0.0, targetMuscleGroup = "Glutes, Calves, Cardiovascular"),
            ExerciseCatalogEntity(name = "Stationary Gym Bike / Cycling", category = "CARDIO", trackingType = "DURATION", metLight = 7.0, metHeavy = 8.0, caloriesPerRep = 0.0, targetMuscleGroup = "Quadriceps, Cardiovascular"),
            ExerciseCatalogEntity(name = "Rowing Machine (Ergometer)", category = "CARDIO", trackingType = "DURATION", metLight = 8.5, metHeavy = 10.0, caloriesPerRep = 0.0, targetMuscleGroup = "Full Body, Back, Cardio"),
            ExerciseCatalogEntity(name = "Stairmaster / Stepmill Climber", category = "CARDIO", trackingType = "DURATION", metLight = 9.0, metHeavy = 11.0, caloriesPerRep = 0.0, targetMuscleGroup = "Glutes, Quads, Calves, Cardio"),
            ExerciseCatalogEntity(name = "Jump Rope / Speed Skipping", category = "HIIT", trackingType = "DURATION", metLight = 11.0, metHeavy = 13.0, caloriesPerRep = 0.0, targetMuscleGroup = "Calves, Shoulders, High Burn Cardio"),
            ExerciseCatalogEntity(name = "Heavy Bag Boxing / Kickboxing", category = "HIIT", trackingType = "DURATION", metLight = 10.0, metHeavy = 12.0, caloriesPerRep = 0.0, targetMuscleGroup = "Full Body Agility, Core, Cardio"),
            ExerciseCatalogEntity(name = "Elliptical Cross Trainer", category = "CARDIO", trackingType = "DURATION", metLight = 6.5, metHeavy = 7.5, caloriesPerRep = 0.0, targetMuscleGroup = "Low Impact Cardio")
        )
    }

    // --- SLEEP DATABASE (7 Days Historical Data) ---
    fun getPreloadedSleepLogs(): List<SleepLogEntity> {
        // Formats only the calendar date, so the time of day of the anchor instant is dropped. The
        // default locale and default time zone decide which day counts as today. One formatter is
        // reused for all seven dates.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Captures the current instant once. Every day below is cloned from it, so all seven dates
        // are measured from the same moment even if the loop runs across midnight.
        val calendar = Calendar.getInstance()
        
        // Filled by the loop from oldest to newest and returned as is, ending with one entry per
        // day, seven in all.
        val logs = mutableListOf<SleepLogEntity>()
        
        // Sleep structures from ~7h to 8h 50m with quality variance
        // format: (totalMins, wakeCount, qualityScore)
        val randomMetrics = listOf(
            Triple(495, 4, 88),  // Day 6: 8h 15m, excellent score
            Triple(465, 4, 82),  // Day 5: 7h 45m, good
            Triple(510, 5, 94),  // Day 4: 8h 30m, extremely high quality
            Triple(420, 3, 70),  // Day 3: 7h (Insufficient/cut short)
            Triple(480, 4, 85),  // Day 2: 8h, great
            Triple(530, 5, 96),  // Day 1: 8h 50m, high rest
            Triple(500, 4, 90)   // Day 0 (Today): 8h 20m, solid
        )

        // Counts days-ago from 6 down to 0, so the first entry is six days before today and the
        // last is today itself. The same counter also walks the metric table from its first row to
        // its last.
        for (i in 6 downTo 0) {
            // Clones before shifting because Calendar.add changes the calendar in place. Shifting
            // the shared calendar would make the offsets add up, giving 6, 11, 15, 18, 20, 21 and
            // 21 days ago instead of 6 down to 0.
            val day = calendar.clone() as Calendar
            // Shifting DAY_OF_YEAR by a negative amount lets Calendar roll back across month and
            // year starts. For example, one day before the first day of a year gives the last day
            // of the previous year.
            day.add(Calendar.DAY_OF_YEAR, -i)
            // Keeps only the yyyy-MM-dd text, so the stored date carries no time or zone. Two
            // calls on the same calendar day produce the same seven date strings.
            val datePart = sdf.format(day.time)
            
            // Maps the loop counter to a table row with 6 - i. At i = 6 (six days ago) it reads
            // row 0, the 495-minute night; at i = 0 (today) it reads row 6, the 500-minute night.
            // The table must hold exactly seven rows: with fewer, the lookup throws
            // IndexOutOfBoundsException once 6 - i passes the last index, and extra rows are never
            // read.
            val metrics = randomMetrics[6 - i]
            // Total sleep in minutes, the base for the stage split and for the wake-time choice
            // below.
            val total = metrics.first
            // The triple's middle value, 3 to 5 in the table. It selects the sync value below and
            // is also passed on unchanged as wakeCount.
            val wakeCount = metrics.second
            // deepPerc holds the triple's third value, which the format comment calls the quality
            // score (70 to 96 here). Nothing below uses it as a percentage; it is only copied into
            // score.
            val deepPerc = metrics.third
            
            // Deep minutes are 22% of the total, truncated toward zero by toInt. For example, 495
            // × 0.22 = 108.9 becomes 108, and 530 × 0.22 = 116.6 becomes 116.
            val deepMins = (total * 0.22).toInt() // ~22% deep
            // REM minutes are 20% of the total, also truncated. For example, 495 × 0.20 gives 99
            // and 420 × 0.20 gives 84.
            val remMins = (total * 0.20).toInt()  // ~20% REM
            // Light sleep takes the remainder, so the three stages always add up exactly to total
            // and the minutes lost to truncation land here. For example, 495 − 108 − 99 = 288, and
            // for 420 minutes: 420 − 92 − 84 = 244.
            val lightMins = total - deepMins - remMins
            // The quality score drives the three threshold choices below and is handed to the
            // builder as sleepQuality.
            val score = deepPerc
            
            // Picks one of two fixed wake times by a 500-minute threshold instead of adding total
            // to the bedtime. With the 23:15 bedtime, these spans are 500 and 465 minutes. The
            // 510, 530 and 500 rows take 07:35; the 495, 465, 420 and 480 rows take 07:00. The
            // test is inclusive, so the 500-minute night counts as long.
            val wakeTime = if (total >= 500) "07:35" else "07:00"
            // Yields 1 when the middle value is 4 or more and 2 otherwise. With the table's 4, 4,
            // 5, 3, 4, 5, 4, only the 420-minute night gets 2. The result is passed as
            // healthConnectSync, which the builder stores as wake episodes.
            val stagesSync = if (wakeCount >= 4) 1 else 2
            // Higher scores give lower bands: 90 and above gives 1, 80 to 89 gives 2, below 80
            // gives 3. The chain tests from the top, so a score of exactly 90 takes only the first
            // branch. In table order the results are 88→2, 82→2, 94→1, 70→3, 85→2, 96→1 and 90→1.
            // The band is passed as dropPoints.
            val sorenessBand = if (score >= 90) 1 else if (score >= 80) 2 else 3
            // Uses the same 90 threshold as the band above, so every band-1 night gets the first
            // note and all others, including the 70-score night, get the second. notes is
            // therefore never null here, even though the builder accepts null.
            val notes = if (score >= 90) "Deep Slow-Wave sleep peak. High growth hormone release." else "Solid rest, felt refreshed upon waking."

            // Uses the builder's parameter names, so the private SleepLogEntity builder receives
            // these values and renames them. Bedtime and sleepTags are the same constants on every
            // day. Only the date, wake time, durations, counts, band, score and note vary between
            // entries.
            logs.add(
                SleepLogEntity(
                    date = datePart,
                    bedTime = "23:15",
                    wakeTime = wakeTime,
                    sleepQuality = score,
                    totalDurationMins = total,
                    deepSleepMins = deepMins,
                    lightSleepMins = lightMins,
                    remSleepMins = remMins,
                    wakeCount = wakeCount,
                    healthConnectSync = stagesSync,
                    dropPoints = sorenessBand,
                    sleepTags = "Magnesium, Cold Room, Protein Shake Pre-Bed",
                    notes = notes
                )
            )
        }
        // Returns seven entries ordered oldest to newest. They are rebuilt from the clock on every
        // call, so a call on a later day returns the same durations and scores under dates shifted
        // forward by the days that have passed.
        return logs
    }

    // The seed lines above keep their own argument names; these builders map them onto the entity fields.
    private fun FoodCatalogEntity(name: String, category: String, caloriesPerServing: Int, proteinG: Double, carbsG: Double, fatG: Double, servingSizeText: String, brand: String? = null) =
        FoodCatalogEntity(name = name, category = category, calories = caloriesPerServing, proteinGrams = proteinG, carbsGrams = carbsG, fatGrams = fatG, servingSize = servingSizeText, brand = brand)

    // The MET stored is the middle of the light/heavy range; calories per minute follow from it at
    // the 75 kg reference that createCustomExercise uses (262.5 = 3.5 × 75).
    private fun ExerciseCatalogEntity(name: String, category: String, trackingType: String, metLight: Double, metHeavy: Double, caloriesPerRep: Double, targetMuscleGroup: String) =
        ((metLight + metHeavy) / 2).let { met ->
            ExerciseCatalogEntity(name = name, category = category, trackingType = trackingType, metValue = met, defaultCaloriesPerMinute = met * 262.5 / 200.0, defaultCaloriesPerRep = caloriesPerRep, targetMuscle = targetMuscleGroup)
        }

    // Mapped by value range: the 70–96 score is the recovery score, the 3–5 "wakeCount" the 1–5
    // quality rating, the 1|2 sync value the wake episodes and the 1–3 band the soreness score.
    private fun SleepLogEntity(date: String, bedTime: String, wakeTime: String, sleepQuality: Int, totalDurationMins: Int, deepSleepMins: Int, lightSleepMins: Int, remSleepMins: Int, wakeCount: Int, healthConnectSync: Int, dropPoints: Int, sleepTags: String, notes: String?) =
        SleepLogEntity(date = date, bedtime = bedTime, wakeTime = wakeTime, durationMinutes = totalDurationMins, qualityRating = wakeCount, deepSleepMinutes = deepSleepMins, remSleepMinutes = remSleepMins, lightSleepMinutes = lightSleepMins, wakeEpisodes = healthConnectSync, muscleSorenessScore = dropPoints, recoveryScore = sleepQuality, sleepFactors = sleepTags, notes = notes)
}
