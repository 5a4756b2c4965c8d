-- labvalues.db (DatabaseHelper): lab value categories and values. Schema only.
CREATE TABLE dbversion(id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 4, '2024-01-01 00:00:00');
CREATE TABLE categories(pK INTEGER PRIMARY KEY, categoryName TEXT NOT NULL, image TEXT, sampleValues TEXT);
CREATE TABLE labvalues(pK INTEGER PRIMARY KEY, labName TEXT, localizedLabName TEXT, localizedLabFullName TEXT,
  localizedLabSearchNames TEXT, metricValue TEXT, imperialValue TEXT, criticalValue TEXT, labDescription TEXT,
  lowDifferential TEXT, highDifferential TEXT, specialInstructions TEXT, categoryId INTEGER NOT NULL);
