-- Sample Bible dictionary: the table the app reads from the downloaded dictionary file. ZWORD is
-- the word, ZDESCR its meaning as HTML. The meanings are placeholder text.
CREATE TABLE ZWORDS (ZWORDID INTEGER PRIMARY KEY, ZWORD TEXT, ZDESCR TEXT);
INSERT INTO ZWORDS VALUES (1, 'Aaron', '<p>Placeholder meaning of <b>Aaron</b>.</p>');
INSERT INTO ZWORDS VALUES (2, 'Abba', '<p>Placeholder meaning of <b>Abba</b>.</p>');
INSERT INTO ZWORDS VALUES (3, 'Abel', '<p>Placeholder meaning of <b>Abel</b>.</p>');
INSERT INTO ZWORDS VALUES (4, 'Babel', '<p>Placeholder meaning of <b>Babel</b>.</p>');
INSERT INTO ZWORDS VALUES (5, 'Bethel', '<p>Placeholder meaning of <b>Bethel</b>.</p>');
INSERT INTO ZWORDS VALUES (6, 'Cana', '<p>Placeholder meaning of <b>Cana</b>.</p>');
INSERT INTO ZWORDS VALUES (7, 'Zion', '<p>Placeholder meaning of <b>Zion</b>.</p>');
