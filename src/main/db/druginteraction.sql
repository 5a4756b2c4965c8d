-- druginteraction.db (DrugInteractionDatabase): drug list, interaction pairs and their warnings. Schema only.
CREATE TABLE dbversion(id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 11, '2024-01-01 00:00:00');
CREATE TABLE drugs(drug_id INTEGER PRIMARY KEY, title TEXT NOT NULL, drug_generic_name TEXT, maindrug_id TEXT);
CREATE TABLE selected_drugs(drug_id INTEGER PRIMARY KEY, title TEXT NOT NULL);
CREATE TABLE interactions(screening_item_id_1 INTEGER, screening_item_id_2 INTEGER, title TEXT, doc_id INTEGER);
CREATE TABLE int_warn_mono(doc_id INTEGER PRIMARY KEY, severity INTEGER NOT NULL, evidence INTEGER NOT NULL, onset INTEGER NOT NULL, monograph TEXT);
CREATE VIEW v_interactions_full AS SELECT i.screening_item_id_1, i.screening_item_id_2, i.title, i.doc_id FROM interactions i
  JOIN selected_drugs a ON a.drug_id = i.screening_item_id_1 JOIN selected_drugs b ON b.drug_id = i.screening_item_id_2;
