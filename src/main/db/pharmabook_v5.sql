-- pharmabook_v5.db (PharmaDatabase): brands, companies, items, drugs, cautions. Schema only; runs add their own rows.
CREATE TABLE dbversion(id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 14, '2024-01-01 00:00:00');
CREATE TABLE pak_companies(CompanyId INTEGER PRIMARY KEY, CompanyName TEXT NOT NULL);
CREATE TABLE pak_brands(BrandId INTEGER PRIMARY KEY, BrandName TEXT NOT NULL, CompanyId INTEGER NOT NULL,
  Ingredients TEXT NOT NULL, IngCombination TEXT, IngredientsTitle TEXT, IngredientsCount INTEGER NOT NULL, ItemCategoryId INTEGER);
CREATE TABLE pak_Items(ItemId INTEGER PRIMARY KEY, BrandId INTEGER NOT NULL, BrandExtension TEXT, DosageForm TEXT NOT NULL,
  DosageFormExtension TEXT, PackSize TEXT, Strength TEXT, StrengthInt INTEGER, StrengthUnit TEXT, Quantity INTEGER NOT NULL,
  RegistrationNumber TEXT, RetailPrice REAL NOT NULL, updated TEXT NOT NULL);
CREATE TABLE pharma_folders(id TEXT PRIMARY KEY, title TEXT NOT NULL, type INTEGER NOT NULL, monograph TEXT);
CREATE TABLE pak_prescription(PrescriptionId INTEGER PRIMARY KEY, ItemCategoryId INTEGER NOT NULL, PrescriptionTypeId INTEGER NOT NULL, PrescriptionText TEXT);
CREATE TABLE pregnancydrugcautions(_id INTEGER PRIMARY KEY, drugid TEXT NOT NULL, pregnancycategoryid INTEGER, cautionid INTEGER, details TEXT, severity INTEGER);
CREATE TABLE pregnancycategories(_id INTEGER PRIMARY KEY, category TEXT, name TEXT, details TEXT, icon TEXT);
CREATE TABLE lactationdrugcautions(_id INTEGER PRIMARY KEY, drugid TEXT NOT NULL, cautionid INTEGER, lactationcategoryid INTEGER, details TEXT, severity INTEGER);
CREATE TABLE lactationcategories(_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE cautions(_id INTEGER PRIMARY KEY, title TEXT, icon TEXT, iconcolor TEXT);
CREATE TABLE DosageForms(_id INTEGER PRIMARY KEY, DosageForm TEXT NOT NULL);
CREATE TABLE update_history(_id INTEGER PRIMARY KEY, details TEXT, datetime TEXT);
